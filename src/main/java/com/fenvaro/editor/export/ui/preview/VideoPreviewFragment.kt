/*
 * A fragment keeps a file path in its arguments, and its view is a frame holding one wrap-content
 * VideoView centred by gravity; that view is given the path and started as soon as it is created,
 * with no controls attached.
 */
package com.fenvaro.editor.export.ui.preview

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.fragment.app.Fragment

/**
 * Plays one video file of the preview screen, from its start, centred on the screen.
 */
class VideoPreviewFragment : Fragment() {

    companion object {
        const val TAG = "VideoPreviewFragment"

        fun newInstance(path: String): VideoPreviewFragment =
            VideoPreviewFragment().apply {
                arguments = Bundle().apply { putString("preview_path", path) }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply {
            // The VideoView is the frame's only child, which onViewCreated relies on when it takes
            // child 0.
            addView(VideoView(requireContext()), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a path nothing is loaded or played.
        val path = arguments?.getString("preview_path") ?: return
        val videoView = (view as FrameLayout).getChildAt(0) as VideoView
        videoView.setVideoPath(path)
        // Playback is requested right away, each time the view is created, so it begins from the
        // start.
        videoView.start()
    }
}
