package com.faceunity.fu_ui.view;

/**
 * The injector that Hilt's fragment component implements for PreviewFragment: the fragment casts its
 * component to it before reading its bindings.
 */
public interface PreviewFragmentInjector {
}
