package com.faceunity.fu_ui.view.style;

import makeup.MakeupCombination;

/**
 * Kind 0 passes one upstream through a download-state collector; kind 1 combines upstream with
 * other.
 */
public final class StyleFlowTransform implements kotlinx.coroutines.flow.i_2 {
    public final int kind;
    public final kotlinx.coroutines.flow.i_2 upstream;
    public final Object other;
    public final Object extra;

    /**
     * The fragment and combination are stored untyped and cast back in b.
     */
    public StyleFlowTransform(kotlinx.coroutines.flow.i_2 upstream, BaseStyleFragment other, MakeupCombination extra) {
        this.kind = 0;
        this.upstream = upstream;
        this.other = other;
        this.extra = extra;
    }

    @Override
    public final Object b(kotlinx.coroutines.flow.j_2 collector, tc.d_2 continuation) {
        Object unitValue = pc.u_2.a;
        Object extra = this.extra;
        Object other = this.other;
        kotlinx.coroutines.flow.i_2 upstream = this.upstream;
        switch (kind) {
            case 0: {
                Object result = upstream.b(new MakeupDownloadStateCollector(collector, (BaseStyleFragment) other, (MakeupCombination) extra), continuation);
                // COROUTINE_SUSPENDED is passed up so the caller suspends. Any finished result
                // becomes unitValue.
                return result == kotlin.coroutines.intrinsics.a_2.COROUTINE_SUSPENDED ? result : unitValue;
            }
        }
        return unitValue;
    }
}
