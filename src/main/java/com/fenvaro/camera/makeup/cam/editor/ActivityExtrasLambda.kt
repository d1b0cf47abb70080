/*
 * Backs an activity-scoped view-model lookup with creation extras. A caller's producer takes
 * priority only when it returns a non-null value.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/** Supplies the given extras, or else the activity's default creation extras. */
class ActivityExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisActivityViewModels: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val creationExtras = extrasProducer?.invoke()
        if (creationExtras != null) {
            return creationExtras
        }
        // Call only while the fragment is attached, since requireActivity throws otherwise.
        return thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
    }
}
