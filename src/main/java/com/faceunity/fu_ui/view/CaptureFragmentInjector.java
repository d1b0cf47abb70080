package com.faceunity.fu_ui.view;

/**
 * The injector that Hilt's fragment component implements for CaptureFragment: the fragment casts its
 * component to it before reading its bindings.
 */
public interface CaptureFragmentInjector {
}
