package com.faceunity.fu_ui.widget.edit

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The beauty editor's preview area; CaptureFragment hands it the activity that hosts it. */
class EditPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var hostActivity: Activity? = null
}
