/*
 * Fetches the host activity's store on each call, so view models obtained through it are shared at
 * activity scope.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** Supplies the activity's view-model store. */
class ActivityStoreGetter(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}
