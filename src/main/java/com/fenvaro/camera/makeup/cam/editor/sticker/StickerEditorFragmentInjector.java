package com.fenvaro.camera.makeup.cam.editor.sticker;

/**
 * The injector that Hilt's fragment component implements for StickerEditorFragment: the fragment casts its
 * component to it before reading its bindings.
 */
public interface StickerEditorFragmentInjector {
}
