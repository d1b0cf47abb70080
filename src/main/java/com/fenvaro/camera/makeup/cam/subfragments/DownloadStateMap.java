/*
 * Precomputes a lookup from DownloadState ordinals to small case numbers, for use by switch
 * statements over that enum.
 */
package com.fenvaro.camera.makeup.cam.subfragments;

import com.fenvaro.camera.makeup.core.DownloadState;

// Switch table from each DownloadState to its case index.
public abstract class DownloadStateMap {
    public static final int[] $SwitchMap$com$fenvaro$camera$makeup$core$DownloadState;

    static {
        // The array is sized by the enum's constant count, and any constant not listed below keeps
        // 0. Each catch lets class initialization continue if a named constant is absent at run
        // time.
        int[] states = new int[DownloadState.values().length];
        try {
            states[DownloadState.STATE_NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.STATE_DOWNLOADED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.STATE_LOCAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.STATE_REMOTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$fenvaro$camera$makeup$core$DownloadState = states;
    }
}
