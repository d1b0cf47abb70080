/*
 * Returns the view-model store of a lazily resolved owner as a no-argument function.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class DelegateStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The first call resolves the lazy owner.
        return ownerDelegate.value.viewModelStore
    }
}
