/*
 * Forwards each call to the given owner-producing lambda and returns its result unchanged.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
