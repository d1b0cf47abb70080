/*
 * Returns the view-model store of a lazily resolved owner through a no-argument function.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerDelegateStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The lazy owner is resolved on first call.
        return ownerDelegate.value.viewModelStore
    }
}
