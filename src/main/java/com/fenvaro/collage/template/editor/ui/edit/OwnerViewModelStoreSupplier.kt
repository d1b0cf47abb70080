/*
 * Exposes the activity's ViewModelStore as a no-argument function, reading the property each time
 * it is invoked.
 */
package com.fenvaro.collage.template.editor.ui.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class OwnerViewModelStoreSupplier(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
