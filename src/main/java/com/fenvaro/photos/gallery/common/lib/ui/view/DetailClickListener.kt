/*
 * Click handler for the video detail screen. The action it performs is fixed by the type given at
 * construction.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.view.View

// type 0 closes the screen, any other type toggles playback
class DetailClickListener(private val fragment: VideoDetailFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                fragment.let {
                    // Transition animations are turned off before going back.
                    it.activity?.overridePendingTransition(0, 0)
                    it.activity?.onBackPressed()
                }
            }
            else -> {
                // With no current fragment the click is ignored and the view's selected state is
                // left unchanged.
                fragment.currentFragment?.let {
                    // The selected state records that the video is playing: a selected view
                    // pauses, an unselected one plays, and the state is then flipped.
                    val selected = v.isSelected
                    if (selected) {
                        it.pauseVideo()
                        fragment.isPlaybackPaused = true
                    } else {
                        it.playVideo()
                        fragment.isPlaybackPaused = false
                    }
                    v.isSelected = !selected
                }
            }
        }
    }
}
