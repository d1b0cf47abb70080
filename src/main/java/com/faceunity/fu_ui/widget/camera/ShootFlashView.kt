package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The camera screen's shutter flash overlay. The camera fragment looks it up; its posted hide
 * task (k0_2's last kind) sets it GONE.
 */
class ShootFlashView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
