/*
 * A Flow that, when collected, hands its upstream a wrapping collector built from the downstream
 * collector and the stored FilterIntent, with kind choosing the wrapper. Kind 0 uses
 * FilterPositionCollector and any other kind uses FilterPositionMapper. The upstream's b call does
 * the collecting, and its result is returned as either the suspension marker or Unit.
 */
package com.fenvaro.camera.makeup.cam.editor;

import com.fenvaro.camera.makeup.commonui.data.FilterIntent;

public final class IntentFlow implements kotlinx.coroutines.flow.Flow {
    public final int kind;
    public final kotlinx.coroutines.flow.o_2 upstream;
    public final FilterIntent intent;

    public IntentFlow(kotlinx.coroutines.flow.o_2 upstream, FilterIntent filterIntent,
                      int kind) {
        this.kind = kind;
        this.upstream = upstream;
        this.intent = filterIntent;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        int kind = this.kind;
        kotlinx.coroutines.flow.o_2 upstream = this.upstream;
        FilterIntent filterIntent = this.intent;
        switch (kind) {

            // Every kind except 0 lands here, for example 1 or -5, even though this branch is
            // written first.
            default: {
                Object object = upstream.b(new FilterPositionMapper(collector, filterIntent), continuation);
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
                        ? object
                        : kotlin.Unit.INSTANCE;
            }

            case 0: {
                Object object = upstream.b(new FilterPositionCollector(collector, filterIntent), continuation);
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
                        ? object
                        : kotlin.Unit.INSTANCE;
            }
        }
    }
}
