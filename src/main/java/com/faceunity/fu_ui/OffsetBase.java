/*
 * Empty abstract base extended by Offset; it declares no members.
 */
package com.faceunity.fu_ui;

public abstract class OffsetBase {
}
