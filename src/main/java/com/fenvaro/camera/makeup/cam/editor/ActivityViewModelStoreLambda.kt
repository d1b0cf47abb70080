/*
 * Gives a view-model lookup the host activity's factory, fetched fresh on each call.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** Supplies the activity's default view-model factory. */
class ActivityViewModelStoreLambda(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // This throws IllegalStateException when the fragment has no activity.
        return thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
