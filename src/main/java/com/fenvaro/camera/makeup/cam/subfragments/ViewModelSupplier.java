/*
 * Lazily creates what a FilterListFragment needs, chosen by mode: its parent fragment, a
 * ClearItemAdapter, or a MakeupAdapter wired to the fragment's item listener. The clear adapter
 * gets a mode-3 instance of this class. Invoking that instance applies the partial makeup mask to
 * the view model's store and then starts a coroutine in the view model's scope.
 */
package com.fenvaro.camera.makeup.cam.subfragments;


import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel;
import com.fenvaro.camera.makeup.commonui.viewmodel.TimestampVEmitterAlt;

import app.makeup.adapter.ClearItemAdapter;
import adapter.MakeupAdapter;

// Supplies, per mode, the parent fragment or an adapter; mode 3 applies the mask and launches its update.
public final class ViewModelSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final FilterListFragment owner;

    public ViewModelSupplier(FilterListFragment filterListFragment, int i) {
        this.mode = i;
        this.owner = filterListFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.owner.requireParentFragment();
            case 1: {
                FilterListFragment filterListFragment = this.owner;
                // requireContext throws IllegalStateException if the fragment is detached, so
                // these adapters can only be built while it is attached.
                return new ClearItemAdapter(filterListFragment.requireContext(), new ViewModelSupplier(filterListFragment, 3));
            }
            case 2: {
                FilterListFragment filterListFragment = this.owner;
                return new MakeupAdapter(filterListFragment.requireContext(), filterListFragment.itemListener);
            }
            default:
                MakeupViewModel viewModel = this.owner.getViewModel();
                // The mask is applied synchronously first, so the launched coroutine starts
                // against the updated store.
                viewModel.makeupStore.applyMask(viewModel.partialMakeupMask);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TimestampVEmitterAlt(viewModel, null));
                return kotlin.Unit.INSTANCE;
        }
    }
}
