/*
 * Flow whose every collect subscribes to upstream again, wrapping the downstream collector
 * together with key: FindItemIndexFlow for kind 0, IndexOfStickerFlow for any other kind.
 */
package com.faceunity.fu_ui.view.viewmodels;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

// Collects the upstream flow through the collector wrapper chosen by kind
public final class FlowMapper implements Flow<kotlin.Pair<makeup.MakeupCombination, Integer>> {

    public final int kind;

    public final Flow upstream;

    /**
     * Handed to whichever wrapper collect builds; the same key serves both kinds.
     */
    public final String key;

    public FlowMapper(Flow upstream, String key, int kind) {
        this.kind = kind;
        this.upstream = upstream;
        this.key = key;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Object result = this.upstream.collect(new FindItemIndexFlow(collector, this.key), continuation);
                // A suspended upstream hands COROUTINE_SUSPENDED back to the caller; a finished
                // one yields Unit, whatever it returned.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                Object result = this.upstream.collect(new IndexOfStickerFlow(collector, this.key), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
