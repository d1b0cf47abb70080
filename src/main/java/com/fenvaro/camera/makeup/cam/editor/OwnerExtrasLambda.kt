/*
 * Builds creation extras for a view model whose owner is produced lazily, trying three sources in
 * turn.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Supplies the given extras, else the owner's default extras, else empty extras. */
class OwnerExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerProducer: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val creationExtras = extrasProducer?.invoke()
        if (creationExtras != null) {
            return creationExtras
        }
        // Reading value resolves the Lazy owner on first use; later calls reuse the same owner.
        val owner = ownerProducer.value
        // Owners that do not implement HasDefaultViewModelProviderFactory give null here, which
        // ends in CreationExtras.Empty.
        val hasDefaultFactory = owner as? HasDefaultViewModelProviderFactory
        return hasDefaultFactory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
