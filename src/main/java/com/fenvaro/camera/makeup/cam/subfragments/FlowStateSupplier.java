/*
 * Supplies, by mode, either the fragment that hosts a MakeupClassFragment or a StateFlow of one
 * class bean picked out of the view model's face flow. Modes 0 and 2 walk up the fragment tree and
 * skip a single MakeupPagerFragment level. Mode 1, and any other mode, maps each emitted bean list
 * through MakeupItemFinder and shares the result.
 */
package com.fenvaro.camera.makeup.cam.subfragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import makeup.beans.MakeupClassBean;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;

// Resolves the host fragment above a MakeupPagerFragment, or builds the state shared from the face flow.
public final class FlowStateSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final MakeupClassFragment owner;

    public FlowStateSupplier(MakeupClassFragment makeupClassFragment, int i) {
        this.mode = i;
        this.owner = makeupClassFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            // Modes 0 and 2 are identical. A MakeupPagerFragment result is skipped by returning
            // its requireParentFragment() instead.
            case 0: {
                // Only one level is skipped, and requireParentFragment throws if the pager
                // fragment itself has no parent.
                Fragment parent = this.owner.requireParentFragment();
                return parent instanceof MakeupPagerFragment ? parent.requireParentFragment() : parent;
            }
            // stateIn with Eagerly starts collecting at once in the fragment's lifecycle scope and
            // holds null until the first mapped value arrives; collection ends when that scope is
            // cancelled.
            case 1: {
                MakeupClassFragment makeupClassFragment = this.owner;
                // Every invoke builds a new StateFlow with its own upstream collection, so two
                // calls give two independent flows.
                return FlowKt.stateIn(FlowKt.map(makeupClassFragment.getMakeupViewModel().getFaceFlow(), (Function2<List<MakeupClassBean>, Continuation<? super MakeupClassBean>, Object>) new MakeupItemFinder(makeupClassFragment)::invoke), LifecycleOwnerKt.getLifecycleScope(makeupClassFragment), SharingStarted.Companion.getEagerly(), null);
            }
            case 2: {
                Fragment parent = this.owner.requireParentFragment();
                return parent instanceof MakeupPagerFragment ? parent.requireParentFragment() : parent;
            }
            default: {
                MakeupClassFragment makeupClassFragment = this.owner;
                return FlowKt.stateIn(FlowKt.map(makeupClassFragment.getMakeupViewModel().getFaceFlow(), (Function2<List<MakeupClassBean>, Continuation<? super MakeupClassBean>, Object>) new MakeupItemFinder(makeupClassFragment)::invoke), LifecycleOwnerKt.getLifecycleScope(makeupClassFragment), SharingStarted.Companion.getEagerly(), null);
            }
        }
    }
}
