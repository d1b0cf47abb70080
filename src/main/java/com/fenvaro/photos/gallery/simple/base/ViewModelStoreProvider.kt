/*
 * Returns the activity's ViewModelStore on each call, scoping the view models to that activity.
 */
package com.fenvaro.photos.gallery.simple.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val thisViewModels: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return thisViewModels.viewModelStore
    }
}
