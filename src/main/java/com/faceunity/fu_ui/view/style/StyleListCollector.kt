package com.faceunity.fu_ui.view.style

import android.widget.Toast
import com.faceunity.fu_ui.view.viewmodels.TabLoadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * BaseStyleFragment's collectors while its view is CREATED: kind 0 the list's selection (the picked
 * custom makeup's id, -1 for none), 1 the panels' load states by tab, any other a message to show.
 */
class StyleListCollector(
    private val fragment: BaseStyleFragment,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A custom makeup excludes the combinations: their shared selection is cleared.
                if ((value as Number).toInt() != -1) fragment.selectionGroup.clear()
            }

            1 -> {
                // A null entry counts as not loaded; the list takes no taps until every panel is in.
                val states = value as Map<Int, TabLoadState?>
                fragment.binding.recyclerView.isEnabled = states.values.all { it?.isLoaded == true }
            }

            else -> Toast.makeText(fragment.requireContext(), value as String, Toast.LENGTH_SHORT).show()
        }
    }
}
