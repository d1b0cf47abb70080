/*
 * Lookup table indexed by DownloadState ordinal that gives each of four states a small case number
 * from 1 to 4; e.g. the slot for STATE_LOCAL holds 3.
 */
package com.faceunity.fu_ui.view.style;

import download.DownloadState;

public abstract class StyleDownloadStateMap {
    public static final int[] $SwitchMap$download$DownloadState;

    static {
        int[] mapping = new int[DownloadState.values().length];
        // Each NoSuchFieldError catch lets the class still load if that constant is absent at run
        // time; its slot, like that of any unlisted state, stays 0.
        try {
            mapping[DownloadState.STATE_NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.STATE_DOWNLOADED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.STATE_LOCAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.STATE_REMOTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$download$DownloadState = mapping;
    }
}
