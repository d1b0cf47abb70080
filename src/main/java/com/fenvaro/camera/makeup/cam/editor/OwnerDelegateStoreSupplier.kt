/*
 * Exposes the view-model store of an owner that is resolved lazily, as a no-argument function.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerDelegateStoreSupplier(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The first invocation triggers resolution of the lazy owner.
        return ownerDelegate.value.viewModelStore
    }
}
