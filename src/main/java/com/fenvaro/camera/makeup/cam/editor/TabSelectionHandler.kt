/*
 * A single TabLayout listener serves several screens, and kind decides both how target is cast and
 * what a tab change does. Kinds 0 and 1 swap an editor's child tab fragment by position and push
 * the matching EditorMode to its view model. On unselect they remove the old tab's fragment, found
 * by its class-name tag. Kinds 2 and 3 recolor the custom TabItem label on select and restore a
 * themed color on unselect. Kinds 4 and 5 map the tab id to a media type and refresh a selection
 * list. Other kinds move a ViewPager or ViewPager2 to the tab position.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorMode
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectPageFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment
import com.fenvaro.photos.gallery.widget.TabItem
import com.google.android.material.tabs.TabLayout

class TabSelectionHandler(
    val target: Any,
    val kind: Int
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (kind) {
            0 -> {
                val idx = tab.position
                val frag = target as EditorFragment
                // Positions 0 to 4 index TAB_FRAGMENTS. For example, position 2 replaces
                // tab_content with a new instance of entry 2 and then sets Filter. A null entry
                // commits an empty transaction, but the mode below is still set.
                if (idx in 0 until 5) {
                    val cls = EditorFragment.TAB_FRAGMENTS[idx]
                    frag.childFragmentManager.commit {
                        // The class's public no-argument constructor is called through reflection.
                        // The fragment is tagged with the class name so that onTabUnselected can
                        // find it again by that name.
                        cls?.let { replace(R.id.tab_content, it.getConstructor().newInstance() as Fragment, it.name) }
                    }
                }
                // Positions outside 0 to 4 change neither the fragment nor the mode.
                when (idx) {
                    0 -> frag.editViewModel.setMode(EditorMode.Look)
                    1 -> frag.editViewModel.setMode(EditorMode.Makeup)
                    2 -> frag.editViewModel.setMode(EditorMode.Filter)
                    3 -> frag.editViewModel.setMode(EditorMode.Shape)
                    4 -> frag.editViewModel.setMode(EditorMode.Skin)
                }
            }
            1 -> {
                val idx = tab.position
                val frag = target as VideoEditFragment
                // Works like kind 0, but uses VideoEditFragment's table and view model.
                if (idx in 0 until 5) {
                    val cls = VideoEditFragment.tabFragments[idx]
                    frag.childFragmentManager.commit {
                        cls?.let { replace(R.id.tab_content, it.getConstructor().newInstance() as Fragment, it.name) }
                    }
                }
                when (idx) {
                    0 -> frag.editViewModel.setMode(EditorMode.Look)
                    1 -> frag.editViewModel.setMode(EditorMode.Makeup)
                    2 -> frag.editViewModel.setMode(EditorMode.Filter)
                    3 -> frag.editViewModel.setMode(EditorMode.Shape)
                    4 -> frag.editViewModel.setMode(EditorMode.Skin)
                }
            }
            2 -> {
                // Tint the selected tab's label with the selected-tab color resource.
                val color = (target as LibCameraHomeActivity).getColor(2131099678)
                (tab.customView as TabItem).setTextColor(color)
            }
            3 -> {
                // Uses the same color resource id as kind 2, read from the file-manager activity.
                val color = (target as LibFileManagerHomeActivity).getColor(2131099678)
                (tab.customView as TabItem).setTextColor(color)
            }
            4 -> {
                // The tab id tells which media type is picked.
                val type = when (tab.id) {
                    2131951793 -> 2
                    2131951794 -> 4
                    else -> 1
                }
                (target as SelectMediaFragment).run {
                    selectMediaType = type
                    applySelectListState()
                }
            }
            5 -> {
                // Uses the same id-to-type mapping as kind 4, but stores the result in the album
                // page's pickType before refreshSelectList runs.
                val type = when (tab.id) {
                    2131951793 -> 2
                    2131951794 -> 4
                    else -> 1
                }
                (target as AlbumSelectPageFragment).run {
                    pickType = type
                    refreshSelectList()
                }
            }
            6 -> {
                val pos = tab.position
                (target as ViewPager).currentItem = pos
            }
            else -> {
                // The true argument makes ViewPager2 animate the page change.
                val pos = tab.position
                (target as ViewPager2).setCurrentItem(pos, true)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Only kinds 0 to 3 do anything on unselect, and a null tab is ignored.
        when (kind) {
            0, 1 -> {
                if (tab != null) {
                    val cls = if (kind == 0) {
                        EditorFragment.TAB_FRAGMENTS[tab.position]
                    } else {
                        VideoEditFragment.tabFragments[tab.position]
                    }
                    if (cls != null) {
                        val propName = cls.name
                        // A commit made after the fragment's state is saved throws
                        // IllegalStateException. It is caught here, so the removal is skipped.
                        try {
                            (if (kind == 0) target as EditorFragment else target as VideoEditFragment)
                                .run {
                                    childFragmentManager.commit {
                                        // The lookup uses the class-name tag set in onTabSelected.
                                        // If no fragment has that tag, the transaction is
                                        // committed empty.
                                        childFragmentManager.findFragmentByTag(propName)
                                            ?.let { remove(it) }
                                    }
                                }
                        } catch (e: IllegalStateException) {
                        }
                    }
                }
            }
            2 -> if (tab != null) {
                // Restore the label to the themed default color.
                val ctx = target as LibCameraHomeActivity
                // Reads one theme attribute from the activity and recycles the TypedArray straight
                // after. getColor returns the given literal when the attribute holds no color.
                val color = ctx.obtainStyledAttributes(intArrayOf(2130969414))
                    .let { a -> val c = a.getColor(0, 0xFFFF00FF.toInt()); a.recycle(); c }
                (tab.customView as TabItem).setTextColor(color)
            }
            3 -> if (tab != null) {
                val ctx = target as LibFileManagerHomeActivity
                // Restores the same themed color for the file-manager activity.
                val color = ctx.obtainStyledAttributes(intArrayOf(2130969414))
                    .let { a -> val c = a.getColor(0, 0xFFFF00FF.toInt()); a.recycle(); c }
                (tab.customView as TabItem).setTextColor(color)
            }
        }
    }

    /**
     * Reselecting a tab leaves the fragment, mode and colors as they are.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
