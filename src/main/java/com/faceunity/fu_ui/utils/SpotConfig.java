/*
 * Exposes a default level of 0. Loading the class also builds a one-entry map from "delspot_level"
 * to a one-element list.
 */
package com.faceunity.fu_ui.utils;

import kotlin.Pair;

public abstract class SpotConfig {

    public static final int defaultLevel = 0;

    static {
        kotlin.collections.MapsKt.mapOf(new Pair<>("delspot_level", kotlin.collections.CollectionsKt.listOf("PGEM10")));
    }
}
