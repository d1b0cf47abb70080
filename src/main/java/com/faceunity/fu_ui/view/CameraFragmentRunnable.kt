package com.faceunity.fu_ui.view

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.faceunity.fu_ui.view.beauty.BeautyPanelFragment
import com.faceunity.fu_ui.view.filter.FilterFragment
import com.faceunity.fu_ui.view.sticker.DefaultStickerFragment
import com.faceunity.fu_ui.view.style.StyleListFragment

/**
 * CameraFragment's runnables by kind. Kind 0 opens the pending menu (selectMenuType). Kinds 1 to 4
 * run when a menu has slid in and put its panel in the menu's container, once: the stickers, the
 * beauty panel, the makeup styles, the filters.
 */
class CameraFragmentRunnable(private val fragment: CameraFragment, private val kind: Int) : Runnable {
    override fun run() {
        val binding = fragment.binding
        when (kind) {
            0 -> fragment.selectMenuType()
            1 -> showPanel(binding.stickerMenuContainer) { DefaultStickerFragment() }
            2 -> showPanel(binding.beautyMenuContainer) { BeautyPanelFragment() }
            3 -> showPanel(binding.styleMenuContainer) { StyleListFragment() }
            else -> showPanel(binding.filterMenuContainer) { FilterFragment() }
        }
    }

    private fun showPanel(container: FrameLayout, panel: () -> Fragment) {
        val manager = fragment.childFragmentManager
        if (manager.findFragmentById(container.id) == null) {
            manager.beginTransaction().add(container.id, panel()).commitAllowingStateLoss()
        }
    }
}
