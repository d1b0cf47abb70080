/*
 * Provides creation extras for an activity-scoped view-model lookup. A missing producer, or one
 * that returns null, falls through to the host activity's defaults.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/** Supplies the given extras, or else the activity's default creation extras. */
class ActivityExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisActivityViewModels: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val creationExtras = extrasProducer?.invoke()
        if (creationExtras != null) {
            return creationExtras
        }
        // requireActivity throws IllegalStateException when the fragment is not attached.
        return thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
    }
}
