/*
 * Runs once after a layout pass to place the centre controls below the preview and to set the tab
 * row's state. It finds where the preview ends from the scaffold's top margin and height. It
 * records on the fragment whether that bottom reaches into a reserved dimension-sized strip. It
 * then picks the centre layout's bottom margin from the leftover space. The shared selected flag
 * may be cleared here, and it then drives every tab's activated state and tint.
 */
package com.faceunity.fu_ui.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import databinding.PreviewBinding
import kotlin.jvm.internal.Ref

class PreviewLayoutChangeListener(
    val scaffold: PreviewScaffold,
    val binding: PreviewBinding,
    val fragment: PreviewFragment,
    val extraOffset: Int,
    val selectedFlag: Ref.BooleanRef
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removing the listener first makes this a one-time measurement, so the layout passes
        // caused by the margin change below do not run it again.
        v.removeOnLayoutChangeListener(this)
        val _previewBottom = scaffold.topMargin + scaffold.previewHeight
        fragment.previewOverflows =
            _previewBottom > (binding.root.height - fragment.resources.getDimension(2131166328))
        val bottomMargin = binding.root.height - _previewBottom - extraOffset
        if (bottomMargin >= binding.previewCenterLayout.height) {
            selectedFlag.element = false
            // Example: root 2000, preview bottom 1400 and extraOffset 100 leave a space of 500.
            // With a 300-high centre layout, the margin is (500-300)/2+100 = 200, which centres
            // the layout in the spare area above the offset.
            val newMargin = (bottomMargin - binding.previewCenterLayout.height) / 2 + extraOffset
            binding.previewCenterLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.bottomMargin = newMargin
            }
        } else {
            binding.previewCenterLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // When the space is smaller than the centre layout, the margin is the raw space
                // plus the fragment's bottom panel margin, and the selected flag keeps its value.
                this.bottomMargin = bottomMargin + fragment.bottomPanelMargin
            }
        }
        // Color resource ids for the tab icon tint.
        val tint = if (selectedFlag.element) fragment.resources.getColor(2131099687, null) else fragment.resources.getColor(2131099684, null)
        // All four tabs take the same activated state and tint, both read from the flag after the
        // branch above.
        binding.tabOneView.isActivated = selectedFlag.element
        binding.tabOneIcon.setColorFilter(tint)
        binding.tabTwoView.isActivated = selectedFlag.element
        binding.tabTwoIcon.setColorFilter(tint)
        binding.tabThreeView.isActivated = selectedFlag.element
        binding.tabThreeIcon.setColorFilter(tint)
        binding.tabFourView.isActivated = selectedFlag.element
        binding.tabFourIcon.setColorFilter(tint)
    }
}
