/*
 * Builds a 2D Matrix from keyframe animations for position, rotation, skew, scale and anchor. The
 * constructor makes each animation from BeautyAnimationData; an animation whose data is absent
 * stays null and is skipped everywhere. addAnimations and updateProgress hand the animations to a
 * layer and a listener. clearFilter matches a property key by identity and installs a value
 * callback, creating a constant animation when none exists. getMatrix composes the current values,
 * while getMatrixForProgress blends position, scale and rotation from identity by a fraction. Both
 * write into and return the same Matrix.
 */
package app.beauty

import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.PointF
import app.animation.BeautyAnimationData
import app.layer.ComposableLayer
import app.value.FloatValueHolder
import app.value.ScaleVector2
import com.airbnb.lottie.x_2
import util.parcel.DownloadingBinding
import java.util.Collections

/**
 * The library copy that the minifier merged into BeautyTransform: its animation form, Lottie's
 * TransformKeyframeAnimation (its constructor, addAnimations, updateProgress, clearFilter,
 * clearValues, getMatrix and getMatrixForProgress).
 * Nothing in the tree constructs BeautyTransform with these kinds; they read the library's private
 * or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in BeautyTransform.
 */
class BeautyTransformLibraryKinds {

    constructor(animation: BeautyAnimationData) {
        // This one Matrix is reset and returned by both getters, so a caller holding it sees it
        // change on the next call.
        this.matrix = Matrix()

        this.anchor = animation.anchor?.createInterpolator()
        this.position = animation.position?.createInterpolator()
        this.scale = animation.scale?.createInterpolator()
        this.rotation = animation.rotation?.createInterpolator()

        val skewAnimation = animation.skew?.createInterpolator() as KeyframeAnimation?
        this.skew = skewAnimation
        // The skew scratch matrices exist only alongside a skew animation; clearFilter allocates
        // them when it creates a skew later, and getMatrix reads them only when skew is set.
        if (skewAnimation != null) {
            this.rotationMatrix = Matrix()
            this.skewMatrix = Matrix()
            this.skewMatrixInverse = Matrix()
            // Nine entries make the 3x3 matrix that Matrix.setValues takes.
            this.matrixValues = FloatArray(9)
        } else {
            this.rotationMatrix = null
            this.skewMatrix = null
            this.skewMatrixInverse = null
            this.matrixValues = null
        }
        this.skewAxis = animation.skewAxis?.createInterpolator() as KeyframeAnimation?
        this.alpha = animation.alpha?.createInterpolator()

        this.sizeX = animation.sizeX?.createInterpolator()
        this.sizeY = animation.sizeY?.createInterpolator()
    }

    fun addAnimations(layer: ComposableLayer) {
        layer.addAnimation(alpha as BaseKeyframeAnimation?)
        layer.addAnimation(sizeX as BaseKeyframeAnimation?)
        layer.addAnimation(sizeY as BaseKeyframeAnimation?)

        layer.addAnimation(anchor as BaseKeyframeAnimation?)
        layer.addAnimation(position as BaseKeyframeAnimation?)
        layer.addAnimation(scale as BaseKeyframeAnimation?)
        layer.addAnimation(rotation as BaseKeyframeAnimation?)
        layer.addAnimation(skew as KeyframeAnimation?)
        layer.addAnimation(skewAxis as KeyframeAnimation?)
    }

    fun updateProgress(callback: AnimatableValueCallback) {
        (alpha as BaseKeyframeAnimation?)?.addUpdateListener(callback)
        (sizeX as BaseKeyframeAnimation?)?.addUpdateListener(callback)
        (sizeY as BaseKeyframeAnimation?)?.addUpdateListener(callback)

        (anchor as BaseKeyframeAnimation?)?.addUpdateListener(callback)
        (position as BaseKeyframeAnimation?)?.addUpdateListener(callback)
        (scale as BaseKeyframeAnimation?)?.addUpdateListener(callback)
        (rotation as BaseKeyframeAnimation?)?.addUpdateListener(callback)
        (skew as KeyframeAnimation?)?.addUpdateListener(callback)
        (skewAxis as KeyframeAnimation?)?.addUpdateListener(callback)
    }


    fun clearFilter(property: ColorFilter, callback: DownloadingBinding?): Boolean {
        val key: Any? = property
        // Keys are compared by identity, so only the exact constant objects match.
        if (key === x_2.a) {
            val anchorAnimation = anchor as BaseKeyframeAnimation?
            if (anchorAnimation == null) {
                // With no animation to hold the callback, a ValueKeyframeAnimation is made from
                // the callback and a starting value, here the origin point.
                anchor = ValueKeyframeAnimation(callback, PointF())
            } else {
                anchorAnimation.setValueCallback(callback)
            }
        } else if (key === x_2.b) {
            val positionAnimation = position as BaseKeyframeAnimation?
            if (positionAnimation == null) {
                position = ValueKeyframeAnimation(callback, PointF())
            } else {
                positionAnimation.setValueCallback(callback)
            }
        } else {
            if (key === x_2.c) {
                // These two keys apply only to a ShapeKeyframeAnimation position; with any other
                // position they fall on to the checks below.
                val positionAnimation = position as BaseKeyframeAnimation?
                if (positionAnimation is ShapeKeyframeAnimation) {
                    positionAnimation.skewCallback = callback
                    return true
                }
            }
            if (key === x_2.d) {
                val positionAnimation = position as BaseKeyframeAnimation?
                if (positionAnimation is ShapeKeyframeAnimation) {
                    positionAnimation.skewAxisCallback = callback
                    return true
                }
            }
            if (key === x_2.j) {
                val scaleAnimation = scale as BaseKeyframeAnimation?
                if (scaleAnimation == null) {
                    scale = ValueKeyframeAnimation(callback, ScaleVector2())
                } else {
                    scaleAnimation.setValueCallback(callback)
                }
            } else if (key === x_2.k) {
                val rotationAnimation = rotation as BaseKeyframeAnimation?
                if (rotationAnimation == null) {
                    rotation = ValueKeyframeAnimation(callback, 0f)
                } else {
                    rotationAnimation.setValueCallback(callback)
                }
            } else if (key === Integer.valueOf(3)) {
                val alphaAnimation = alpha as BaseKeyframeAnimation?
                if (alphaAnimation == null) {
                    // Alpha starts at 100 and the two sizes at 100f; rotation above starts at 0.
                    alpha = ValueKeyframeAnimation(callback, 100)
                } else {
                    alphaAnimation.setValueCallback(callback)
                }
            } else if (key === x_2.x) {
                val sizeXAnimation = sizeX as BaseKeyframeAnimation?
                if (sizeXAnimation == null) {
                    sizeX = ValueKeyframeAnimation(callback, 100f)
                } else {
                    sizeXAnimation.setValueCallback(callback)
                }
            } else if (key === x_2.y) {
                val sizeYAnimation = sizeY as BaseKeyframeAnimation?
                if (sizeYAnimation == null) {
                    sizeY = ValueKeyframeAnimation(callback, 100f)
                } else {
                    sizeYAnimation.setValueCallback(callback)
                }
            } else if (key === x_2.l) {
                if (skew as KeyframeAnimation? == null) {
                    // A created skew is a single keyframe of 0, and the scratch matrices come with
                    // it because getMatrix needs them.
                    skew = KeyframeAnimation(Collections.singletonList(FloatValueHolder(0f)))
                    this.rotationMatrix = Matrix()
                    this.skewMatrix = Matrix()
                    this.skewMatrixInverse = Matrix()
                    this.matrixValues = FloatArray(9)
                }
                (skew as KeyframeAnimation).setValueCallback(callback)
            } else {
                // An unmatched key returns false; every handled key ends in true.
                if (key !== x_2.m) {
                    return false
                }
                if (skewAxis as KeyframeAnimation? == null) {
                    skewAxis = KeyframeAnimation(Collections.singletonList(FloatValueHolder(0f)))
                }
                (skewAxis as KeyframeAnimation).setValueCallback(callback)
            }
        }
        return true
    }

    fun clearValues() {
        // Zeroing first makes each matrix below hold only the entries then set, plus the 1 at
        // index 8.
        for (i in 0 until 9) {
            (matrixValues as FloatArray)[i] = 0f
        }
    }

    /**
     * Each pre-operation applies before the ones already added, so a point is first moved by minus
     * the anchor, then scaled, skewed and rotated, and finally moved by the position. With anchor
     * (10,0), scale 2 and position (5,5), the point (10,0) goes to (0,0), stays there, and lands
     * at (5,5).
     */
    fun getMatrix(): Matrix {
        val matrix = matrix as Matrix
        matrix.reset()

        val positionAnimation = position as BaseKeyframeAnimation?
        if (positionAnimation != null) {
            val position = positionAnimation.value as PointF?
            if (position != null && (position.x != 0f || position.y != 0f)) {
                matrix.preTranslate(position.x, position.y)
            }
        }

        val rotationAnimation = rotation as BaseKeyframeAnimation?
        if (rotationAnimation != null) {
            // A ValueKeyframeAnimation's value is read directly as a Float; any other kind gives
            // its float through getFloatValue.
            val rotation: Float =
                if (rotationAnimation is ValueKeyframeAnimation) rotationAnimation.value as Float
                else (rotationAnimation as KeyframeAnimation).getFloatValue()

            if (rotation != 0f) {
                matrix.preRotate(rotation)
            }
        }

        val skewAnimation = skew as KeyframeAnimation?
        if (skewAnimation != null) {
            // without a skew axis the skew is applied along 90 degrees
            val leftCos = if (skewAxis as KeyframeAnimation? == null) 0f
            else Math.cos(Math.toRadians((-(skewAxis as KeyframeAnimation).getFloatValue() + 90f).toDouble())).toFloat()
            val leftSin = if (skewAxis as KeyframeAnimation? == null) 1f
            else Math.sin(Math.toRadians((-(skewAxis as KeyframeAnimation).getFloatValue() + 90f).toDouble())).toFloat()
            // The shear factor is the tangent of the skew angle; 45 degrees gives 1.
            val rightTan = Math.tan(Math.toRadians(skewAnimation.getFloatValue().toDouble())).toFloat()
            clearValues()
            val matrixValues = matrixValues as FloatArray
            matrixValues[0] = leftCos
            matrixValues[1] = leftSin
            // In Matrix.setValues order, index 1 is the x skew and index 3 the y skew, so this
            // fills the rotation into the skew axis's frame.
            matrixValues[3] = -leftSin
            matrixValues[4] = leftCos
            matrixValues[8] = 1f
            val rotationMatrix = rotationMatrix as Matrix
            rotationMatrix.setValues(matrixValues)

            clearValues()
            matrixValues[0] = 1f
            // The shear sits at index 3, so it adds the tangent times x to y.
            matrixValues[3] = rightTan
            matrixValues[4] = 1f
            matrixValues[8] = 1f
            val skewMatrix = skewMatrix as Matrix
            skewMatrix.setValues(matrixValues)

            clearValues()
            // These are the rotation's sines with their signs swapped, which is its transpose and
            // so its inverse.
            matrixValues[0] = leftCos
            matrixValues[1] = -leftSin
            matrixValues[3] = leftSin
            matrixValues[4] = leftCos
            matrixValues[8] = 1f
            val skewMatrixInverse = skewMatrixInverse as Matrix
            skewMatrixInverse.setValues(matrixValues)

            skewMatrix.preConcat(rotationMatrix)
            // The result is inverse times shear times rotation: a point is turned into the axis
            // frame, sheared, then turned back, and that is folded into the main matrix.
            skewMatrixInverse.preConcat(skewMatrix)
            matrix.preConcat(skewMatrixInverse)
        }

        val scaleAnimation = scale as BaseKeyframeAnimation?
        if (scaleAnimation != null) {
            val scale = scaleAnimation.value as ScaleVector2
            if (scale.x != 1f || scale.y != 1f) {
                matrix.preScale(scale.x, scale.y)
            }
        }

        val anchorAnimation = anchor as BaseKeyframeAnimation?
        if (anchorAnimation != null) {
            val anchor = anchorAnimation.value as PointF?
            if (anchor != null && (anchor.x != 0f || anchor.y != 0f)) {
                // Moving by minus the anchor puts the anchor at the origin, so scale, skew and
                // rotation act around it.
                matrix.preTranslate(-anchor.x, -anchor.y)
            }
        }

        return matrix
    }

    /**
     * Starts from identity and moves toward the current values by progress. Translation is
     * multiplied by it, scale is raised to its power (scale 4 at 0.5 gives 2), and rotation is
     * multiplied by it about the anchor. Skew and the other animations are left out.
     */
    fun getMatrixForProgress(progress: Float): Matrix {
        var startAnchorPoint: PointF? = null
        var startPosition: PointF? = null
        var startScale: ScaleVector2? = null

        val positionAnimation = position as BaseKeyframeAnimation?
        if (positionAnimation != null) {
            startPosition = positionAnimation.value as PointF?
        }
        val scaleAnimation = scale as BaseKeyframeAnimation?
        if (scaleAnimation != null) {
            startScale = scaleAnimation.value as ScaleVector2?
        }

        val matrix = matrix as Matrix
        matrix.reset()

        if (startPosition != null) {
            // Through the pre-operations a point is rotated about the anchor first, then scaled,
            // then translated.
            matrix.preTranslate(startPosition.x * progress, startPosition.y * progress)
        }

        if (startScale != null) {
            matrix.preScale(
                Math.pow(startScale.x.toDouble(), progress.toDouble()).toFloat(),
                Math.pow(startScale.y.toDouble(), progress.toDouble()).toFloat()
            )
        }

        val rotationAnimation = rotation as BaseKeyframeAnimation?
        if (rotationAnimation != null) {
            val startRotation = rotationAnimation.value as Float
            val anchorAnimation = anchor as BaseKeyframeAnimation?
            if (anchorAnimation != null) {
                startAnchorPoint = anchorAnimation.value as PointF?
            }

            var preAnchorPointX = 0f
            var preAnchorPointY = 0f

            // With no anchor the rotation turns about the origin.
            if (startAnchorPoint != null) {
                preAnchorPointX = startAnchorPoint.x
                preAnchorPointY = startAnchorPoint.y
            }

            matrix.preRotate(startRotation * progress, preAnchorPointX, preAnchorPointY)
        }

        return matrix
    }
}
