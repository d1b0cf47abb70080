/*
 * Turns an untyped producer into a ViewModelStoreOwner producer by casting its result. A result
 * that is not an owner throws ClassCastException.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerAdapter(val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
