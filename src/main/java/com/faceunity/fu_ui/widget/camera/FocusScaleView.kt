package com.faceunity.fu_ui.widget.camera

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The camera's focus ring: a square outline of the focus size, drawn once a tap has placed it. The
 * tap's animator (AnimationUpdater kind 9) lays it out around (centerX, centerY), its size scaled
 * from 1.2 down to endScale.
 */
class FocusScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    val focusWidth = resources.getDimensionPixelSize(beauty.selfie.camera.R.dimen.camera_focus_height)
    val focusHeight = focusWidth
    var centerX = 0f
    var centerY = 0f
    var animator: ValueAnimator? = null
    var endScale = 1f
    // The focus tap (DelegatingCallback kind 4) reads these under its own short names.
    var c by ::animator
    var G by ::endScale
    var H by ::centerX
    var I by ::centerY

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        if (animator == null) return
        val inset = paint.strokeWidth / 2
        canvas.drawRect(inset, inset, width - inset, height - inset, paint)
    }
}
