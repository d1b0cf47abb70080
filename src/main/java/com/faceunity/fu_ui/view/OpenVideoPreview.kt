/*
 * Opens a preview screen for a recorded video, using a layout scaffold looked up or computed for
 * the first element of the current aspect-ratio value, after asking Glide to preload the video.
 */
package com.faceunity.fu_ui.view

import android.net.Uri
import com.bumptech.glide.Glide
import preview.PreviewNavigator

fun CameraFragment.OpenVideoPreview(
    videoUri: Uri,
    videoFilePath: String,
) {
    // Does nothing when the fragment has no activity.
    activity?.let {
        val helper = previewLayoutHelper
        val phase = mainViewModel.aspectRatio.value.first
        // Reuse a cached scaffold for this key, otherwise build a new one
        val layout = helper.cache[phase] as PreviewScaffold?
            ?: helper.computeLayout(phase, helper.screenWidth, helper.screenHeight, 0, 0)
        val context = requireContext()
        Glide.with(context)
            .load(videoUri)
            .preload()
        PreviewNavigator.start(it, 2, videoUri, videoFilePath, layout)
    }
}
