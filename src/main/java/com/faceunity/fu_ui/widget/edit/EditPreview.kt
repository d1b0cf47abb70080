package com.faceunity.fu_ui.widget.edit

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/** The beauty editor's preview area; CaptureFragment hands it the activity that hosts it. */
class EditPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var hostActivity: Activity? = null
    private var thumbnail: ImageView? = null

    /** The saved file's entry (CaptureFragment's fileEntry): its thumbnail, photo or video (mimeType 0 or 1), in the corner. */
    fun update(mimeType: Int, path: String) {
        val view = thumbnail ?: ImageView(context).also {
            val size = (48 * resources.displayMetrics.density).toInt()
            addView(it, LayoutParams(size, size, Gravity.BOTTOM or Gravity.START))
            thumbnail = it
        }
        Glide.with(this).load(File(path)).centerCrop().into(view)
    }
}
