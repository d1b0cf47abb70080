/*
 * Hands an activity-scoped view-model lookup the host activity's factory, fetched fresh on each
 * call.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** Supplies the activity's default view-model factory. */
class ActivityStoreSupplier(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment is detached.
        return thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
