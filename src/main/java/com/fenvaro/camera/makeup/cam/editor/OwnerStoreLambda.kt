package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Supplies the view-model store of the lazily resolved owner. */
class OwnerStoreLambda(
    private val ownerProducer: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    /**
     * Reading the lazy value here delays resolving the owner until the store is first needed.
     */
    override fun invoke(): ViewModelStore {
        return ownerProducer.value.viewModelStore
    }
}
