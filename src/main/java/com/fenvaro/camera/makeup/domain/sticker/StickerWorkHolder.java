package com.fenvaro.camera.makeup.domain.sticker;

import androidx.work.impl.utils.MultiCallback;

public final class StickerWorkHolder {

    public final MultiCallback taskExecutor;

    public StickerWorkHolder(MultiCallback delegate) {
        // The given executor is stored as passed and never replaced.
        this.taskExecutor = delegate;
    }

    /** The executor under the name the sticker saves read it by (its x the StickerDataHolder). */
    public final MultiCallback getDataSource() {
        return taskExecutor;
    }
}
