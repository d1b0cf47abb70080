package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.ViewModelStoreOwner

/** Supplies the owner returned by the given producer. */
class OwnerProducerLambda(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    /**
     * Calls the producer anew each time; nothing is cached here.
     */
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
