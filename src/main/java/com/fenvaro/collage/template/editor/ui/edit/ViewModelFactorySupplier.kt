/*
 * Supplies the activity's default ViewModelProvider factory, read from the activity each time the
 * function is invoked.
 */
package com.fenvaro.collage.template.editor.ui.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactorySupplier(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
