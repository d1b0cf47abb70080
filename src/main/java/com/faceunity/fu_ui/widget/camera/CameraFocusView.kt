/*
 * Turns a single-finger press into a FocusPoint sent through the view model and starts a
 * focus-state observer once layout is ready. The layout is inflated asynchronously; onGlobalLayout
 * waits for a non-zero root height before setting layoutReady and, if hasPendingLaunch is set,
 * launching observeFocusState in the view tree's lifecycle scope. viewMode must be assigned before
 * any touch arrives.
 */
package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.faceunity.fu_ui.view.CameraViewModel
import com.faceunity.fu_ui.view.FocusPoint
import callback.InflateListener
import kotlinx.coroutines.launch
import runnable.ViewRunnable
import viewbinding.LayoutCameraFocusBinding

class CameraFocusView : FrameLayout, ViewTreeObserver.OnGlobalLayoutListener {

    lateinit var binding: LayoutCameraFocusBinding

    lateinit var viewMode: CameraViewModel

    var layoutReady = false
    /**
     * Must be true before the first measured layout pass, or that pass does not start the
     * observer.
     */
    var hasPendingLaunch = false

    val hideRunnable = ViewRunnable( this, 13 )
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AsyncLayoutInflater(context).inflate(beauty.selfie.camera.R.layout.layout_camera_focus, this, InflateListener( this, 22 ))
    }


    companion object {
        const val DEFAULT_MODE = 0
    }


    override fun onGlobalLayout() {
        if (binding.root.height != 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            layoutReady = true
            if (hasPendingLaunch) {
                findViewTreeLifecycleOwner()?.apply {
                    lifecycleScope.launch {
                        observeFocusState(this@apply, this@CameraFocusView)
                    }
                }
            }
        }
    }


    /**
     * Only a one-pointer ACTION_DOWN is consumed; later events of the same gesture still reach
     * this view but return false. The focus-height dimension in pixels is sent with the touch
     * coordinates, which are relative to this view.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.pointerCount == 1 && ev.action == MotionEvent.ACTION_DOWN) {
            val top: Int = resources.getDimensionPixelSize(beauty.selfie.camera.R.dimen.camera_focus_height)
            viewMode.focusEvent.j(FocusPoint(top, ev.x, ev.y))
            return true
        }
        return false
    }

}
