/*
 * Exposes the given owner lambda as a Function0; each invoke calls the lambda again, with no
 * caching.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
