package com.fenvaro.camera.makeup.cam.subfragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.MakeupListAdapter;

// Supplies, per mode, the parent fragment, the list adapter or the layout manager.
public final class FragmentSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final MakeupListFragment owner;

    public FragmentSupplier(MakeupListFragment makeupListFragment, int i) {
        this.mode = i;
        this.owner = makeupListFragment;
    }

    /**
     * Mode 1 builds a new adapter on every call, so callers should keep the result rather than
     * invoke again.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.owner.requireParentFragment();
            case 1:
                MakeupListFragment makeupListFragment = this.owner;
                return new MakeupListAdapter(makeupListFragment.requireContext(), makeupListFragment.itemListener);
            // Any mode other than 0 or 1 lands here; the layout manager is built with the owner's
            // context.
            default:
                return new LinearLayoutManager(this.owner.requireContext(), 1, false);
        }
    }
}
