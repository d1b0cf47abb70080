/*
 * Lazily creates what a MakeupSubFragment needs, chosen by mode: its parent fragment, a
 * ClearItemAdapter, or a MakeupAdapter sharing the fragment's back helper. The clear adapter
 * receives another instance of this class in mode 3. Invoking that instance resets the lip makeup
 * defaults in the view model's store and then launches a coroutine in the view model's scope.
 */
package com.fenvaro.camera.makeup.cam.subfragments;


import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel;
import com.fenvaro.camera.makeup.commonui.viewmodel.TimestampSEmitterAlt;

import app.makeup.adapter.ClearItemAdapter;
import adapter.MakeupAdapter;

// Supplies, per mode, the parent fragment or an adapter; mode 3 applies the defaults and launches their update.
public final class DialogViewModelSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final MakeupSubFragment owner;

    public DialogViewModelSupplier(MakeupSubFragment makeupSubFragment, int i) {
        this.mode = i;
        this.owner = makeupSubFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.owner.requireParentFragment();
            case 1: {
                MakeupSubFragment makeupSubFragment = this.owner;
                // requireContext throws IllegalStateException if the fragment is detached, so the
                // adapters can only be built while it is attached.
                return new ClearItemAdapter(makeupSubFragment.requireContext(), new DialogViewModelSupplier(makeupSubFragment, 3));
            }
            case 2: {
                MakeupSubFragment makeupSubFragment = this.owner;
                return new MakeupAdapter(makeupSubFragment.requireContext(), makeupSubFragment.backHelper);
            }
            default:
                MakeupViewModel viewModel = this.owner.getViewModel();
                // Defaults are applied synchronously before the launch, so the coroutine starts
                // against the already updated store.
                viewModel.makeupStore.applyDefaults(viewModel.lipMakeupDefaults);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TimestampSEmitterAlt(viewModel, null));
                return kotlin.Unit.INSTANCE;
        }
    }
}
