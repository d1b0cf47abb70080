package com.faceunity.fu_ui.view

import android.view.View

/**
 * CaptureFragment's tasks, by kind. Kind 0, posted two seconds after a sticker's tip shows: the tip
 * hides. Kinds 1 and 2, the end of the filter (detail) and style panels' slide: the other panels
 * hide, so only the one slid in shows.
 */
class CaptureTask(val fragment: CaptureFragment, val kind: Int) : () -> Unit, (Boolean) -> Unit {
    override fun invoke() {
        fragment.binding.titleText.visibility = View.GONE
    }

    override fun invoke(shown: Boolean) {
        val binding = fragment.binding
        val shownPanel = if (kind == 1) binding.detailPanel else binding.stylePanel
        for (panel in listOf(binding.adjustPanel, binding.extraPanel, binding.detailPanel, binding.stylePanel)) {
            if (panel !== shownPanel) panel.visibility = View.GONE
        }
    }
}
