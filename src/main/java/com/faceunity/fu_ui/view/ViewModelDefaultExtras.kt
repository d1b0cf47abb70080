/*
 * Supplies CreationExtras for a view model: the producer's result when it gives one, else the
 * owner's default extras, else CreationExtras.Empty.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelDefaultExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extra = extrasProducer?.invoke()
        if (extra != null) {
            return extra
        }
        // The owner is resolved only here, when the producer gave no result.
        val owner = ownerDelegate.value
        val fromProvider =
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        return fromProvider
    }
}
