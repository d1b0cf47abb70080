package com.faceunity.fu_ui.widget.camera;

/**
 * The injector that Hilt's view component implements for CameraBottomView: the view casts its
 * component to it before reading its bindings.
 */
public interface CameraBottomViewInjector {
}
