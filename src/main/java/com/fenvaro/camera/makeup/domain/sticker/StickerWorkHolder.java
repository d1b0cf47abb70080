package com.fenvaro.camera.makeup.domain.sticker;

import androidx.work.impl.utils.g_2;

public final class StickerWorkHolder {

    public final g_2 taskExecutor;

    public StickerWorkHolder(g_2 delegate) {
        // The given executor is stored as passed and never replaced.
        this.taskExecutor = delegate;
    }

    /** The executor under the name the sticker saves read it by (its x the StickerDataHolder). */
    public final g_2 getDataSource() {
        return taskExecutor;
    }
}
