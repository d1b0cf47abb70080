/*
 * Flow wrapper that, each time it is collected, collects the upstream flow through a
 * MakeupDownloadStateCollector built from the downstream collector, a BaseStyleFragment and a
 * MakeupCombination.
 */
package com.faceunity.fu_ui.view.style;

import makeup.MakeupCombination;

public final class StyleFlowTransform implements kotlinx.coroutines.flow.Flow {
    public final int kind;
    public final kotlinx.coroutines.flow.Flow upstream;
    public final Object other;
    public final Object extra;

    public StyleFlowTransform(kotlinx.coroutines.flow.Flow upstream, BaseStyleFragment other, MakeupCombination extra) {
        // The only constructor fixes kind at 0, which selects the branch in collect.
        this.kind = 0;
        this.upstream = upstream;
        this.other = other;
        this.extra = extra;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        Object unitValue = kotlin.Unit.INSTANCE;
        Object extra = this.extra;
        Object other = this.other;
        kotlinx.coroutines.flow.Flow upstream = this.upstream;
        switch (kind) {
            case 0: {
                Object result = upstream.collect(new MakeupDownloadStateCollector(collector, (BaseStyleFragment) other, (MakeupCombination) extra), continuation);
                // COROUTINE_SUSPENDED is passed through so the caller suspends too; any other
                // upstream result is replaced by Unit once collection finishes.
                return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : unitValue;
            }
        }
        return unitValue;
    }
}
