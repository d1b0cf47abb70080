/*
 * Exposes the view-model store of a lazily obtained owner through a no-argument function.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class DelegateStoreSupplier(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
