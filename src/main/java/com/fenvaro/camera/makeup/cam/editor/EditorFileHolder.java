package com.fenvaro.camera.makeup.cam.editor;

import java.io.File;

/**
 * Pairs a VideoEditFragment with a File; both are fixed at construction.
 */
public final class EditorFileHolder {
    public final VideoEditFragment editor;
    public final File file;

    public EditorFileHolder(VideoEditFragment editor, File file) {
        this.editor = editor;
        this.file = file;
    }
}
