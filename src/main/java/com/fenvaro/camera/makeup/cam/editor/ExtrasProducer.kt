/*
 * Supplies a view model's creation extras. It uses the explicit producer's result if there is one,
 * then the owner's default extras if the owner offers them, and otherwise CreationExtras.Empty.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.run { return this }
        return (ownerDelegate.value as?
                HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
