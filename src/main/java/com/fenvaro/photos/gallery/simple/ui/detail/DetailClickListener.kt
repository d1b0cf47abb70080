/*
 * Handles taps on MediaDetailFragment's video controls by actionType: 0 plays or pauses the
 * current page's video, and any other value toggles sound and audio focus.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.view.View

class DetailClickListener(val owner: MediaDetailFragment, val actionType: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> owner.currentFragment?.let {
                val selected = view.isSelected
                if (selected) {
                    it.pauseVideo()
                } else {
                    it.playVideo()
                }
                view.isSelected = !selected
            }

            else -> owner.apply {
                // The new animateLoad value goes to setMuted, so true means muted, and the view
                // stays selected while sound is on. Audio focus is requested only when the video
                // is unmuted and playing.
                val previous = animateLoad
                animateLoad = !previous
                view.isSelected = previous
                requestManager?.setMuted(animateLoad)
                if (animateLoad || !(requestManager?.isPlaying == true)) {
                    mAudioManager?.abandonAudioFocus(null)
                } else {
                    mAudioManager?.requestAudioFocus(
                        null,
                        3,
                        1
                    )
                }
            }
        }
    }
}
