/*
 * Turns values emitted by the fragment's flows into updates of its save-style button.
 */
package com.faceunity.fu_ui.view.style

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.flow.FlowCollector
import makeup.setter.BeautyDataSource

// Mode 0 enables the save button from the selected index; any other mode shows or hides it.
class StyleStateCollector internal constructor(
    private val fragment: MakeupStyleFragment,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 needs a Number here; any other value fails the cast.
                val selectedHead = (value as Number).toInt()
                val binding = fragment.getViewBinding()
                val defaultMakeup =
                    (fragment.getSelectionViewModel().renderRepository.source as BeautyDataSource).items.isEmpty()
                // Enabled only when no index is selected and the data source has items. With -1
                // and three items it is enabled; with index 0, or with no items, it is disabled.
                val shouldEnable = selectedHead < 0 && !defaultMakeup
                (binding.styleMakeupSaveStyleBtn as AppCompatTextView).setEnabled(shouldEnable)
            }

            else -> {
                // True hides the button with GONE, so it takes no layout space; false shows it.
                val isLoading = value as Boolean
                val visibility =
                    if (!isLoading) View.VISIBLE else View.GONE
                (fragment.getViewBinding().styleMakeupSaveStyleBtn as AppCompatTextView).setVisibility(visibility)
            }
        }
    }
}
