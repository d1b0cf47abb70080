/*
 * Handles menu clicks on the detail screen for both popup menus and toolbars, with the constructor
 * index choosing one of two menus. Index 0 acts on the current item by menu id, ignores ids it
 * does not know and always reports the click as handled. Every other index handles rotation
 * itself, and for all other ids, including rename, edit and info after their own work, returns
 * whatever onMenuItemClicked returns. Both paths read currentItem at click time, so a null item
 * skips the item actions.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import com.fenvaro.photos.gallery.common.lib.R
import com.facebook.appevents.j_2
import app.input.MediaInfoFragment

class DetailMenuItemClickListener(val detailFragment: BaseGalleryDetailFragment, private val index: Int) :
    PopupMenu.OnMenuItemClickListener, Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (index) {
            0 ->{
                // With no current item none of these actions run, yet true is still returned
                // below.
                detailFragment.currentItem?.let { selected ->
                    when (item.itemId) {
                        R.id.action_detail_menu_share ->{
                            detailFragment.shareItem(selected)
                        }
                        R.id.action_detail_menu_rename -> {
                            // j_2.S receives the context, the item and a RenameItemCallbackA bound
                            // to this fragment and item; it is skipped when the fragment has no
                            // context.
                            detailFragment.context?.let { context ->
                                j_2.S(
                                    context,
                                    selected,
                                    BaseGalleryDetailFragment.RenameItemCallbackA(detailFragment,selected)
                                )
                            }
                        }
                        R.id.action_detail_menu_edit -> {
                            detailFragment.editItem(selected)
                        }
                        R.id.action_detail_menu_safety -> {
                            detailFragment.showRenameDialog(selected)
                        }
                        // Shows a MediaInfoFragment carrying the item under the "media_item" key,
                        // added to the parent fragment manager and tagged with the class's simple
                        // name.
                        R.id.action_detail_menu_info -> {
                            MediaInfoFragment().apply {
                                arguments = Bundle().apply {
                                    putParcelable(
                                        "media_item",
                                        selected
                                    )
                                }
                            }.let { fragment ->
                                fragment.show(
                                    detailFragment.parentFragmentManager,
                                    MediaInfoFragment::class.simpleName
                                )
                            }
                        }
                        R.id.action_detail_menu_details -> {
                            detailFragment.showDetailInfo(selected)
                        }
                        R.id.action_detail_menu_slide -> {
                            detailFragment.startSlideShow()
                        }
                        R.id.action_detail_menu_recycle -> {
                            detailFragment.onItemChanged(selected)
                        }
                        R.id.action_move_to_album -> {
                            detailFragment.moveToAlbum(selected)
                        }
                        R.id.action_copy_to_album -> {
                            detailFragment.copyToAlbum(selected)
                        }
                    }
                }
                return true
            }
            else -> return when (item.itemId) {
                // Rotation is the only case that returns true directly instead of asking
                // onMenuItemClicked.
                R.id.action_rotate -> {
                    detailFragment.toggleRotation()
                    true
                }
                R.id.action_detail_menu_rename -> {
                    // Unlike the index 0 path, this one passes RenameItemCallbackB and needs both
                    // a context and a current item before calling.
                    detailFragment.context?.let {context ->
                        detailFragment.currentItem?.let { selected ->
                            j_2.S(
                                context,
                                selected,
                                BaseGalleryDetailFragment.RenameItemCallbackB(detailFragment,selected)
                            )
                        }
                    }
                    // The result of onMenuItemClicked decides whether this click counts as
                    // handled, after the rename call has already been made.
                    detailFragment.onMenuItemClicked(item)
                }
                R.id.action_detail_menu_edit -> {
                    detailFragment.currentItem?.let { selected ->
                        detailFragment.editItem(selected)
                    }
                    detailFragment.onMenuItemClicked(item)
                }
                // Same info sheet as in the index 0 path, shown before onMenuItemClicked is
                // consulted.
                R.id.action_detail_menu_info -> {
                    detailFragment.currentItem?.let { selected ->
                        MediaInfoFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable(
                                    "media_item",
                                    selected
                                )
                            }
                        }.let { fragment ->
                            fragment.show(
                                detailFragment.parentFragmentManager,
                                MediaInfoFragment::class.simpleName
                            )
                        }
                    }
                    detailFragment.onMenuItemClicked(item)
                }
                else -> detailFragment.onMenuItemClicked(item)
            }
        }
    }


}
