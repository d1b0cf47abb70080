/*
 * Routes touch gestures to one of several views chosen by the mode number, casting targetView to
 * the type that mode expects. A mismatched view and mode throws a ClassCastException on the first
 * gesture the mode handles. Mode 0 drags an exposure thumb and sends the resulting value to the
 * camera. Modes 1 and 4 turn confirmed single taps into clicks, and modes 2 and 3 step the zoom on
 * double tap. Any gesture a mode does not handle falls through to SimpleOnGestureListener's
 * default behaviour.
 */
package app.gesture

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.fenvaro.lib.photos.editor.widget.EditorGestureImageView
import com.fenvaro.lib.photos.editor.widget.ZoomImageView
import com.fenvaro.lib.photos.editor.widget.ZoomScaleRunnable
import com.fenvaro.photos.gallery.simple.ui.media.DelegatingCallback
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import com.facebook.appevents.r_2
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView
import com.faceunity.fu_ui.widget.custom.ExposureVerticalSeekBar

class MultiModeGestureListener(private val targetView: View,private val mode:Int): GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        when (mode) {
            0 -> return super.onDoubleTap(e)
            1,4 -> return super.onDoubleTap(e)
            // In mode 2 a double tap below half scale zooms to 0.5, and anything else returns to
            // initScale; scale 0.3 goes to 0.5, scale 1.0 goes to initScale.
            2 -> {
                (targetView as EditorGestureImageView).run {
                    // While isAutoScale is set, double taps are ignored, so a second tap cannot
                    // start a competing zoom; every branch sets it after posting.
                    if (!isAutoScale) {
                        val x = e.x
                        val y = e.y
                        if (scale < 0.5f) {
                            postDelayed(ZoomScaleRunnable(this, 0.5f, x, y), 16L)
                            isAutoScale = true
                        } else {
                            postDelayed(ZoomScaleRunnable(this,initScale, x, y), 16L)
                            isAutoScale = true
                        }
                    }
                }
                return true
            }
            // Mode 3 cycles three steps: below 2 goes to 2, from 2 to just under 4 goes to 4, and
            // 4 or more returns to initScale; scales 1.0, 2.0 and 4.0 trace one full cycle.
            3 -> {
                (targetView as ZoomImageView).run {
                    if (!isAutoScale) {
                        val x = e.x
                        val y = e.y
                        if (scale < 2.0f) {
                            postDelayed(ZoomScaleRunnable(this, 2.0f, x, y), 16L)
                            isAutoScale = true
                        } else if(scale >= 2.0f && scale < 4.0f){
                            postDelayed(ZoomScaleRunnable(this, 4f, x, y), 16L)
                            isAutoScale = true
                        } else {
                            postDelayed(ZoomScaleRunnable(this,initScale, x, y), 16L)
                            isAutoScale = true
                        }
                    }
                }
                return true
            }
            else -> return super.onDoubleTap(e)
        }
    }

    /**
     * Both branches call the superclass, so onDown, onFling, onLongPress, onShowPress and
     * onSingleTapUp keep default behaviour in every mode.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return when (mode) {
            0 -> super.onDown(e)
            else -> super.onDown(e)
        }
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return when (mode) {
            0 -> super.onFling(e1, e2, velocityX, velocityY)
            else -> super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    override fun onLongPress(e: MotionEvent) {
        return when (mode) {
            0 -> super.onLongPress(e)
            else -> super.onLongPress(e)
        }
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return when (mode) {
            0 -> {//相机调节ev 相机变焦
                (targetView as ExposureVerticalSeekBar).run {
                    val dy = -distanceY

                    // The thumb moves opposite to distanceY, scaled by thumbPosition over
                    // thumbLimit; distanceY 10, thumbLimit 200 and thumbPosition 100 shift it by
                    // -5.
                    var offset = dy / thumbLimit * thumbPosition
                    mEvThumbBounds.offset(0f,offset)
                    Log.e(
                        "LaunchTime", "-distanceY=" + -distanceY +
                                " offset=" + offset +
                                "  EvThumbBounds.top=" + mEvThumbBounds.top +
                                "  mEvThumbBounds.bottom=" + mEvThumbBounds.bottom
                    )
                    // These checks pin the thumb inside the view: its top stops at 0 and its
                    // bottom at the view height, keeping the thumb bitmap's height either way.
                    if (mEvThumbBounds.top <= 0) {
                        mEvThumbBounds.top = 0f
                        mEvThumbBounds.bottom = thumbBitmap!!.height.toFloat()
                    }
                    if (mEvThumbBounds.bottom >= height) {
                        mEvThumbBounds.top = (height - thumbBitmap!!.height).toFloat()
                        mEvThumbBounds.bottom = height.toFloat()
                    }


                    // The accumulated offset grows with distanceY and is clamped to 0..thumbLimit,
                    // so with a positive thumbLimit the percentage below lies between 0 and 1.
                    mAccumulateOffsetY += distanceY
                    if (mAccumulateOffsetY >= thumbLimit) {
                        mAccumulateOffsetY = thumbLimit.toFloat()
                    } else if (mAccumulateOffsetY <= 0) {
                        mAccumulateOffsetY = 0f
                    }

                    // 通过累计距离，计算曝光百分比
                    val percentageY = (mAccumulateOffsetY / thumbLimit)
                    Log.e(
                        "LaunchTime", "mAccumulateOffsetY=" +
                                mAccumulateOffsetY + "  mActualTrackHeight=" +
                                thumbLimit + "  percentageY=" + percentageY
                    )
                    // 根据滑动百分比，调整曝
                    val newEv = percentageY * ratio
                    // With thumbLimit 200 and an accumulated 50, the percentage is 0.25 and newEv
                    // is a quarter of ratio; values outside 0..ratio send no update.
                    if (newEv in 0.0..ratio){
                        (exposureListener as r_2?)?.run {
                            (x as CameraZoomAndFocusView).run {
                                if (enableZoomAndFocus) {
                                    zoomListener?.let { listener ->
                                        ((listener as DelegatingCallback).target as CameraFragment)
                                            .fuCameraPresenter.updateExposure(newEv.toFloat())
                                    }
                                    // Removing the pending hideRunnable before reposting it makes
                                    // the hide fire 2 seconds after the last exposure change, not
                                    // the first.
                                    mainHandler.apply {
                                        removeCallbacks(hideRunnable)
                                        postDelayed(hideRunnable, 2000L)
                                    }
                                }
                            }
                        }
                    }
                    // Redraws so the moved thumb shows, even when no exposure update was sent.
                    invalidate()
                }
                true
            }
            else -> super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    override fun onShowPress(e: MotionEvent) {
        return when (mode) {
            0 -> super.onShowPress(e)
            else -> super.onShowPress(e)
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // The detector calls this only after ruling out a double tap, so modes 1 and 4 do not
        // click on the first tap of a double tap; the two modes differ only in which
        // SubsamplingScaleImageView class they cast to.
        return when (mode) {
            1 -> {
                (targetView as SubsamplingScaleImageView).performClick()
                true
            }
            4 -> {
                (targetView as com.fenvaro.lib.photos.editor.scaleview.SubsamplingScaleImageView).performClick()
                true
            }
            else -> super.onSingleTapConfirmed(e)
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return when (mode) {
            0 -> super.onSingleTapUp(e)
            else -> super.onSingleTapUp(e)
        }
    }
}
