/*
 * Wraps an owner-producing lambda as a Function0, rerunning it on every call rather than caching.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerSupplier(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
