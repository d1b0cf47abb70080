/*
 * Supplies a ViewModel factory. It uses the default factory of the lazily resolved owner when that
 * owner provides one, and otherwise falls back to the host fragment's default factory.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreLookup(
    private val host: androidx.fragment.app.Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {

  /**
   * The first invoke reads owner.value, which resolves the lazy owner.
   */
  override fun invoke(): ViewModelProvider.Factory =
      (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
          ?: host.defaultViewModelProviderFactory
}
