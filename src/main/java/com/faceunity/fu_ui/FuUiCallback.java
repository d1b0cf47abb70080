package com.faceunity.fu_ui;

/**
 * Declares no methods and is used only as a type.
 */
public interface FuUiCallback {
}
