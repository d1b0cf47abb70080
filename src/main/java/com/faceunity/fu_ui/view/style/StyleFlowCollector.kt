/*
 * One FlowCollector serves four flows, and kind decides how each value is cast and applied.
 * Pairing a flow with the wrong kind makes the cast throw ClassCastException. Kinds 0, 1 and 2 end
 * by calling host.refreshViews, and any other kind only toggles the bottom back view.
 */
package com.faceunity.fu_ui.view.style

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.faceunity.fu_ui.R
import kotlinx.coroutines.flow.FlowCollector
import makeup.MakeupClassBean
import makeup.MakeupCombination

class StyleFlowCollector(
    private val host: StyleBaseFragment,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Because of type erasure, this cast checks only that the value is a Pair, not the
                // types of its two members.
                val (selection, hasActivity) = value as Pair<MakeupCombination?, Boolean>
                // For example, a non-original combination with true gives visible. A null
                // selection, or false, hides the group.
                val visible = hasActivity && selection != null && !selection.isOriginal
                // isInvisible keeps the group's layout space while it is hidden.
                host.viewBinding.styleSeekbarGroup.isInvisible = !visible
                if (visible) {
                    with(host.viewBinding) {
                        styleRadioGroup.check(R.id.no_copy)
                        // The control is enabled only when filterPath is non-null and not blank.
                        g.isEnabled = selection?.filterPath.isNullOrBlank().not()
                    }
                    host.viewBinding.styleRadioGroup.isVisible = true
                }
                host.refreshViews()
            }

            1 -> {
                val group = value as MakeupClassBean?
                host.refreshViews()
            }

            2 -> {
                val timestamp = value as Long
                host.refreshViews()
            }

            else -> {
                // true sets the view to GONE and false makes it visible again.
                val isLoading = value as Boolean
                host.viewBinding.beautyBottomBack.isGone = isLoading
            }
        }
    }
}
