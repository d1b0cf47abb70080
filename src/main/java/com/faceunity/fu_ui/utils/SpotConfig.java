package com.faceunity.fu_ui.utils;

import com.facebook.internal.y_2;

import kotlin.Pair;

public abstract class SpotConfig {

    public static final int defaultLevel = 0;

    static {
        // Runs once, on first load of this class, with the "delspot_level" key.
        qc.y_2.O(new Pair<>("delspot_level", y_2.M("PGEM10")));
    }
}
