/*
 * Adapts an owner-producing lambda to Function0, calling it afresh each time without caching.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerSupplier(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
