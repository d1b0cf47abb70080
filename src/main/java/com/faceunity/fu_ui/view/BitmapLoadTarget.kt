package com.faceunity.fu_ui.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.davemorrissey.labs.subscaleview.ImageSource
import databinding.PreviewBinding
import kotlin.jvm.internal.Ref
import target.ImageTarget

class BitmapLoadTarget(
    val autoStartFlag: Ref.BooleanRef,
    val pendingFlag: Ref.BooleanRef,
    val binding: PreviewBinding
) : ImageTarget(0) {

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Any) {
        val bitmap = resource as Bitmap
        binding.previewImage.setImage(ImageSource.cachedBitmap(bitmap))
        // The auto-start flag is consumed once; otherwise the start is recorded in pendingFlag for
        // later.
        if (autoStartFlag.element) {
            autoStartFlag.element = false
            binding.revealAnimator.start()
        } else {
            pendingFlag.element = true
        }
    }
}
