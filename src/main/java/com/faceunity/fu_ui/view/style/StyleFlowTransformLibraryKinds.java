package com.faceunity.fu_ui.view.style;

/**
 * The library copy the minifier merged into StyleFlowTransform: its kind 1, kotlinx.coroutines'
 * combine(flow1, flow2, transform) (its internal combineInternal, the null-array factory and the
 * transform's lambda class). Its two callers, BaseStyleFragment and MakeupStyleFragment, now call
 * combine itself, so nothing constructs this kind; it reads the library's internal members, so the
 * file stays out of the build. Below, the kind's constructor and its branch of collect (b), as
 * they stood in StyleFlowTransform.
 */
public final class StyleFlowTransformLibraryKinds {
    static final class StyleFlowTransform implements kotlinx.coroutines.flow.i_2 {
        public final int kind;
        public final kotlinx.coroutines.flow.i_2 upstream;
        public final Object other;
        public final Object extra;

        /**
         * The function must be a uc.i_2, or this cast throws ClassCastException.
         */
        public StyleFlowTransform(kotlinx.coroutines.flow.i_2 upstream, kotlinx.coroutines.flow.i_2 other, Bc.d_2 function) {
            this.kind = 1;
            this.upstream = upstream;
            this.other = other;
            this.extra = (uc.i_2) function;
        }

        @Override
        public final Object b(kotlinx.coroutines.flow.j_2 collector, tc.d_2 continuation) {
            Object unitValue = pc.u_2.a;
            Object extra = this.extra;
            Object other = this.other;
            kotlinx.coroutines.flow.i_2 upstream = this.upstream;
            switch (kind) {
                default: {
                    // Combines both flows with the stored transform.
                    Object result = kotlinx.coroutines.flow.internal.c_2.a(
                            new kotlinx.coroutines.flow.i_2[] { upstream, (kotlinx.coroutines.flow.i_2) other },
                            kotlinx.coroutines.flow.T_2.c,
                            new kotlinx.coroutines.flow.S_2((Bc.d_2) (uc.i_2) extra, null),
                            collector, continuation);
                    return result == kotlin.coroutines.intrinsics.a_2.COROUTINE_SUSPENDED ? result : unitValue;
                }
            }
        }
    }
}
