/*
 * Returns the activity's default ViewModel factory each time it is invoked, for use as a lazily
 * read supplier.
 */
package com.fenvaro.photos.gallery.simple.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val thisViewModels: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return thisViewModels.defaultViewModelProviderFactory
    }
}
