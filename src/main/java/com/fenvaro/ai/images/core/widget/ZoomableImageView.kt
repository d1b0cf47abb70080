/*
 * Shows an image that can be pinch-zoomed, double-tap zoomed and dragged while kept inside the
 * viewport. A fit-centered base matrix is computed from the padded view size and the drawable's
 * intrinsic size. Gestures and animations then change a second matrix that starts as a copy of it.
 * Every change goes through updateZoomState, which pulls the image back into bounds, applies the
 * matrix and reports zoom changes. The base is recomputed when the drawable or view size changes,
 * or on the first gesture if it could not be computed before layout.
 */
package com.fenvaro.ai.images.core.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import motion.EaseInterpolator

/**
 * ImageView with cohesive bounded zoom/pan behavior.
 */
internal class ZoomableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * This is the matrix applied to the image: the fit matrix plus every zoom and pan. It only
     * ever holds a uniform scale plus translation, which matrixScale relies on.
     */
    private val suppMatrix: Matrix = Matrix()
    /**
     * Fit-centered matrix from computeFitMatrix, and identity until a drawable and a laid-out size
     * are both available. Double tap and pinch-out release animate back to it.
     */
    private var baseMatrix: Matrix = Matrix()
    /**
     * Scale of baseMatrix. It is the reference for the 1% fit band, the pinch lower bound of half
     * of it and the double-tap target of twice it.
     */
    internal var fitScale = 1f
        private set
    /**
     * Set to three times fitScale in resetToFit, and used as the pinch upper bound.
     */
    private var maxScale = 1f
    /**
     * True once resetToFit has produced a non-identity fit for the current drawable. A new
     * drawable clears it, so the next gesture can retry the fit.
     */
    private var hasTransform = false
    private var zoomChangedListener: ((Boolean) -> Unit)? = null

    /**
     * Set for the span of a pinch so that scroll events during it do not also pan the image.
     */
    private var isScaling = false
    
    /**
     * Cached by updateZoomState; panning and double tap branch on it.
     */
    private var isZoomedIn = false

    /**
     * Null until the first updateZoomState, so the listener is called once with the initial state.
     */
    private var lastAtFit: Boolean? = null
    /**
     * The running snap-back or double-tap animation, cleared when it ends or is cancelled.
     */
    private var animator: ValueAnimator? = null

    private val scaleDetector: ScaleGestureDetector
    private val gestureDetector: GestureDetector

    init {
        scaleType = ScaleType.MATRIX
        
        scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Each pinch step multiplies the current scale by the detector's frame-to-frame
                // factor, centred on the fingers' focus point.
                zoomAt(detector.scaleFactor, detector.focusX, detector.focusY)
                return true
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                resetIfUntouched()
                isScaling = true
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                isScaling = false
                // Releasing below 99% of fit animates back to fit. With fitScale 0.5, a release at
                // 0.45 snaps back, while anything from 0.495 up stays where it is.
                if (currentScale < fitScale * 0.99f) {
                    animateTo(baseMatrix)
                }
            }
        })

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger. When not zoomed, the scroll is left
                // unconsumed.
                if (isZoomedIn && !isScaling) {
                    panBy(-distanceX, -distanceY)
                    return true
                }
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                toggleZoomAt(e.x, e.y)
                return true
            }

            // Claiming every down event keeps the detector tracking the sequence that scroll and
            // double tap need.
            override fun onDown(e: MotionEvent): Boolean = true
        })

    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // A new drawable invalidates the old fit. resetToFit recomputes it, or leaves hasTransform
        // false if the view is not laid out yet.
        hasTransform = false
        resetToFit()
    }

    // ── Full Reset ────────────────────────────────────────────────────────

    private fun resetIfUntouched() {
        if (!hasTransform) {
            resetToFit()
        }
    }

    fun resetToFit() {
        // Drops any animation and user transform and shows the whole image centred. An identity
        // fit means there is no drawable, no laid-out size or no intrinsic size, and it also
        // occurs for an image that already fits 1:1 with no padding. In that case only
        // hasTransform is cleared, and resetIfUntouched retries on the next gesture.
        cancelAnimation()
        baseMatrix = computeFitMatrix()
        if (baseMatrix.isIdentity) {
            hasTransform = false
            return
        }
        hasTransform = true
        fitScale = matrixScale(baseMatrix)
        maxScale = fitScale * 3f
        suppMatrix.set(baseMatrix)
        updateZoomState()
    }

    fun setOnZoomChangedListener(listener: ((isZoomedIn: Boolean) -> Unit)?) {
        zoomChangedListener = listener
    }

    private fun updateZoomState() {
        // Must follow every change to suppMatrix: it constrains translation, applies the matrix to
        // the view and recomputes isZoomedIn.
        if (drawable != null && !suppMatrix.isIdentity) {
            constrainTranslation()
        }
        imageMatrix = suppMatrix
        
        // A 1% band around fitScale counts as fit, so float drift after an animation does not read
        // as zoomed. The listener receives true when zoomed in past that band, and only when that changes.
        isZoomedIn = currentScale > fitScale * 1.01f
        val atFit = !isZoomedIn
        if (atFit != lastAtFit) {
            lastAtFit = atFit
            zoomChangedListener?.invoke(isZoomedIn)
        }
    }

    private fun matrixScale(m: Matrix): Float {
        val values = FloatArray(9).also(m::getValues)
        // Only the x scale is read, which equals the y scale because both matrices hold uniform
        // scales.
        return values[Matrix.MSCALE_X]
    }

    private fun animateTo(target: Matrix) {
        // Blends all nine matrix values linearly from the current matrix to the target over 220
        // ms. Each frame goes through updateZoomState, so the image stays constrained and the
        // listener sees the fit band being crossed.
        val start = FloatArray(9)
        val end = FloatArray(9)
        suppMatrix.getValues(start)
        target.getValues(end)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 220L
            interpolator = EaseInterpolator()
            addUpdateListener { 
                val progress = it.animatedFraction
                val newValues = FloatArray(9)
                for (i in 0 until 9) {
                    newValues[i] = start[i] + (end[i] - start[i]) * progress
                }
                suppMatrix.setValues(newValues)
                updateZoomState()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                }
            })
        }
        animator?.start()
    }

    fun cancelAnimation() {
        // Stops a running animation where it is and re-applies the partly blended matrix through
        // updateZoomState. It does nothing when no animation is running.
        if (animator != null) {
            animator?.cancel()
            animator = null
            updateZoomState()
        }
    }

    override fun onDetachedFromWindow() {
        // Unlike cancelAnimation, this only stops the animation and does not re-apply the matrix.
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A size change discards any zoom and refits the image. Without a drawable there is
        // nothing to fit.
        if (drawable != null) resetToFit()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors see every event, and the touch is always reported as handled.
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    // ── Translation Helpers ──────────────────────────────────────────────────

    private fun constrainTranslation() {
        // Maps the drawable's bounds through suppMatrix and shifts each axis. An image no larger
        // than the padded viewport is centred in it, and a larger one has any gap at either edge
        // closed. Example: a 1000-wide viewport with no padding and a 600-wide image at left 100
        // gives dx = 200 + 0 - 100 = 100, placing it at 200..800.
        val d = drawable ?: return
        val r = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        suppMatrix.mapRect(r)

        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()

        val dx = when {
            r.width() <= w -> (w - r.width()) / 2f + paddingLeft - r.left
            r.left > paddingLeft -> paddingLeft - r.left
            r.right < paddingLeft + w -> paddingLeft + w - r.right
            else -> 0f
        }
        val dy = when {
            r.height() <= h -> (h - r.height()) / 2f + paddingTop - r.top
            r.top > paddingTop -> paddingTop - r.top
            r.bottom < paddingTop + h -> paddingTop + h - r.bottom
            else -> 0f
        }

        if (dx != 0f || dy != 0f) {
            suppMatrix.postTranslate(dx, dy)
        }
    }

    private fun computeFitMatrix(): Matrix {
        // Returns identity when there is no drawable, the padded area is empty, or the drawable
        // has no positive intrinsic size, as a color drawable reporting -1 would. Otherwise it
        // scales uniformly to fit inside the padded area and centres the image.
        val d = drawable ?: return Matrix()
        val vw = (width - paddingLeft - paddingRight).toFloat()
        val vh = (height - paddingTop - paddingBottom).toFloat()
        if (vw <= 0f || vh <= 0f) return Matrix()
        val iw = d.intrinsicWidth.toFloat()
        val ih = d.intrinsicHeight.toFloat()
        if (iw <= 0f || ih <= 0f) return Matrix()
        return Matrix().apply {
            setRectToRect(
                RectF(0f, 0f, iw, ih),
                RectF(paddingLeft.toFloat(), paddingTop.toFloat(),
                      paddingLeft + vw, paddingTop + vh),
                Matrix.ScaleToFit.CENTER,
            )
        }
    }

    // ── Gesture Helpers ──────────────────────────────────────────────────────

    private fun zoomAt(multiplier: Float, centerX: Float, centerY: Float) {
        cancelAnimation()
        resetIfUntouched()
        val current = currentScale
        // The resulting scale is clamped, not the multiplier. With fitScale 0.5 and maxScale 1.5,
        // a current scale of 1.2 times 1.5 gives 1.8, which is clamped to 1.5, so the applied
        // factor is 1.25.
        val clamped = (current * multiplier).coerceIn(fitScale * 0.5f, maxScale)
        val factor = clamped / current
        suppMatrix.postScale(factor, factor, centerX, centerY)
        updateZoomState()
    }

    private fun panBy(dx: Float, dy: Float) {
        cancelAnimation()
        // Panning past the image edges is pulled back by updateZoomState right after.
        if (!isZoomedIn) return
        suppMatrix.postTranslate(dx, dy)
        updateZoomState()
    }

    private fun toggleZoomAt(x: Float, y: Float) {
        resetIfUntouched()
        cancelAnimation()
        // When zoomed in, this returns to fit. Otherwise the target is the fit matrix scaled by 2
        // about the tap point, which is twice fitScale and still within maxScale. Its translation
        // is constrained frame by frame during the animation.
        if (isZoomedIn) {
            animateTo(baseMatrix)
        } else {
            val zoomedTarget = Matrix(baseMatrix).apply {
                postScale(fitScale * 2f / fitScale, fitScale * 2f / fitScale, x, y)
            }
            animateTo(zoomedTarget)
        }
    }

    /**
     * Scale of the applied matrix, directly comparable to fitScale and maxScale.
     */
    internal val currentScale: Float
        get() = matrixScale(suppMatrix)

    /**
     * The drawable's bounds in view coordinates after zoom and pan, or an empty rect without a
     * drawable.
     */
    internal val displayRect: RectF
        get() {
            val d = drawable ?: return RectF()
            return RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
                .apply { suppMatrix.mapRect(this) }
        }

    companion object
}
