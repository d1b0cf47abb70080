/*
 * Returns creation extras from the optional producer when one is supplied. If the producer is
 * null, it falls back to the activity's default extras.
 */
package com.fenvaro.collage.template.editor.ui.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
