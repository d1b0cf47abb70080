/*
 * Gives an owner-scoped view-model lookup its factory. The owner is resolved lazily, and its
 * factory is used only if the owner implements HasDefaultViewModelProviderFactory.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Supplies the owner's default view-model factory, or else the fragment's. */
class OwnerViewModelStoreLambda(
    private val thisViewModels: Fragment,
    private val ownerProducer: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The first read of value creates the owner; later reads return it.
        val owner = ownerProducer.value
        val hasDefaultFactory = owner as? HasDefaultViewModelProviderFactory
        val factory = hasDefaultFactory?.defaultViewModelProviderFactory
        if (factory != null) {
            return factory
        }
        // This is reached for an owner that is only a ViewModelStoreOwner, so the fragment's
        // factory creates the view model instead.
        return thisViewModels.defaultViewModelProviderFactory
    }
}
