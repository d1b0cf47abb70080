/*
 * Declares no members, so an implementing class gains nothing from it.
 */
package com.faceunity.fu_ui.view;

public interface ViewBinder {
}
