/*
 * Resets the custom makeup adapter's selection to position -1 whenever the listener reports a true
 * flag.
 */
package com.faceunity.fu_ui.view.style

import selectadapter.ItemSelectionListener

internal class MakeupItemDeselectListener(private val fragment: BaseStyleFragment) : ItemSelectionListener {
    override fun onSelectionChanged(key: Any, viewBinder: Boolean) {
        if (viewBinder) {
            fragment.customMakeupAdapter.setSelectedPosition(-1)
        }
    }
}
