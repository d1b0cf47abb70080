/*
 * Returns the activity's current ViewModelStore whenever invoked, as a no-argument function.
 */
package com.fenvaro.collage.template.editor.ui.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreSupplier(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
