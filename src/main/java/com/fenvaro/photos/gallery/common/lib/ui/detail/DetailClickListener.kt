/*
 * Routes a click from a detail screen control to an action on the shared
 * BaseGalleryDetailFragment, chosen by the index given at construction: 0 goes back, 1 toggles
 * video playback, 2 opens a MediaInfoFragment for the current item, and any other value shows the
 * detail info.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.os.Bundle
import android.view.View
import app.input.MediaInfoFragment

class DetailClickListener(val detailFragment: BaseGalleryDetailFragment, private val index: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> detailFragment.activity?.onBackPressed()
            1 -> {
                detailFragment.currentFragment?.apply {
                    // The view's selected state stands for "playing", so a selected button pauses
                    // and an unselected one plays; both the view flag and mVideoPaused are then
                    // flipped to match.
                    val isPlaying = v.isSelected
                    if (isPlaying) {
                        pauseVideo()
                    } else {
                        playVideo()
                    }
                    detailFragment.mVideoPaused = isPlaying
                    v.isSelected = !isPlaying
                }
            }
            2 -> {
                detailFragment.currentItem?.let { item ->
                    MediaInfoFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable(
                                "media_item",
                                item
                            )
                        }
                    }.let { fragment ->
                        fragment.show(
                            detailFragment.parentFragmentManager,
                            MediaInfoFragment::class.simpleName
                        )
                    }
                }
            }
            else -> detailFragment.currentItem?.let {
                detailFragment.showDetailInfo(it)
            }
        }
    }


}
