/*
 * Click handler for LargePreviewActivity whose behaviour is chosen by action: 0 and any unlisted
 * value close the preview with its transition, 1 pauses the video and 2 plays it.
 */
package com.faceunity.fu_ui.view

import android.view.View

class PreviewClickListener(activity: LargePreviewActivity, action: Int) : View.OnClickListener {
    private val activity: LargePreviewActivity
    private val action: Int

    init {
        this.activity = activity
        this.action = action
    }

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.binding.previewImage.visibility = View.VISIBLE
                activity.finishAfterTransition()
            }

            1 -> {
                // Pauses only when action 2 has set transitionStarted, so a second pause click
                // does nothing.
                if (activity.transitionStarted) {
                    activity.transitionStarted = false
                    activity.binding.videoView.pause()
                    activity.binding.playButton.visibility = View.VISIBLE
                }
            }

            2 -> {
                activity.transitionStarted = true
                activity.binding.videoView.start()
                // INVISIBLE hides the button but keeps its layout space.
                activity.binding.playButton.visibility = View.INVISIBLE
            }

            else -> {
                activity.binding.previewImage.visibility = View.VISIBLE
                activity.finishAfterTransition()
            }
        }
    }
}
