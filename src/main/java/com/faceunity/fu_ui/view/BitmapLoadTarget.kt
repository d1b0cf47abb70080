/*
 * Receives a bitmap loaded by Glide and shows it in the zoomable preview image. It then either
 * starts the video preview or records that a start is pending, using two boolean holders that the
 * caller shares.
 */
package com.faceunity.fu_ui.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.davemorrissey.labs.subscaleview.ImageSource
import databinding.PreviewBinding
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.jvm.internal.Ref

class BitmapLoadTarget(
    val autoStartFlag: Ref.BooleanRef,
    val pendingFlag: Ref.BooleanRef,
    val binding: PreviewBinding
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        binding.previewImage.setImage(ImageSource.cachedBitmap(bitmap))
        // The auto-start flag is one-shot, so clearing it means any later delivery only sets the
        // pending flag.
        if (autoStartFlag.element) {
            autoStartFlag.element = false
            binding.videoPreview.start()
        } else {
            pendingFlag.element = true
        }
    }
}
