/*
 * Yields creation extras as a no-argument function, in this order: caller's producer, the lazily
 * resolved owner's default extras, or empty extras.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class DelegateExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The lambda returns non-null extras, so the owner lazy is read only when no producer was
        // passed.
        return extrasProducer?.invoke()
            ?: ((ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras)
            ?: CreationExtras.Empty
    }
}
