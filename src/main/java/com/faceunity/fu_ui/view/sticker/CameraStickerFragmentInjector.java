package com.faceunity.fu_ui.view.sticker;

/**
 * The injector that Hilt's fragment component implements for CameraStickerFragment: the fragment casts its
 * component to it before reading its bindings.
 */
public interface CameraStickerFragmentInjector {
}
