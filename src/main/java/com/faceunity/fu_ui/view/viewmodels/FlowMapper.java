package com.faceunity.fu_ui.view.viewmodels;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

// Collects the upstream flow through the collector wrapper chosen by kind
public final class FlowMapper implements kotlinx.coroutines.flow.i_2 {

    public final int kind;

    public final kotlinx.coroutines.flow.internal.o_2 upstream;

    public final String key;

    public FlowMapper(kotlinx.coroutines.flow.internal.o_2 upstream, String key, int kind) {
        this.kind = kind;
        this.upstream = upstream;
        this.key = key;
    }

    @Override
    public final Object b(kotlinx.coroutines.flow.j_2 collector, tc.d_2 continuation) {
        // Kind 0 wraps the collector in FindItemIndexFlow and any other kind in
        // IndexOfStickerFlow; both get the same key.
        switch (this.kind) {
            case 0: {
                Object result = this.upstream.b(new FindItemIndexFlow(collector, this.key), continuation);
                // A suspended upstream is passed back unchanged; any other result is dropped in
                // favour of the constant.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : pc.u_2.a;
            }
            default: {
                Object result = this.upstream.b(new IndexOfStickerFlow(collector, this.key), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : pc.u_2.a;
            }
        }
    }
}
