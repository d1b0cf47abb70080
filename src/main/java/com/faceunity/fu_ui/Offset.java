/*
 * Mutable pair of float offsets along x and y, both starting at zero.
 */
package com.faceunity.fu_ui;

public final class Offset extends OffsetBase {
    public float offsetX;
    public float offsetY;
}
