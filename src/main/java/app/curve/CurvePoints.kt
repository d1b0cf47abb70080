/*
 * Keeps one mixed list used as keyframes for animation, as control points of an editable curve,
 * and as media items grouped by location. The type constructor can seed the identity curve through
 * resetToIdentity and addPoint. The media constructor merges images and videos into comparator
 * order. The companion's spline solver works on its own array of control points.
 */
package app.curve

import app.animatable.AnimatablePositionValue
import app.beauty.BaseKeyframeAnimation
import app.beauty.PathKeyframeAnimation
import app.beauty.SplineInterpolator
import app.collections.ListUtils
import app.keyframe.Keyframe
import com.fenvaro.media.matrix.proc.base.ControlPoint
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.google.android.gms.internal.play_billing.CommonHelpers
import java.util.Collections
import java.util.HashMap

class CurvePoints(val points: ArrayList<Any?>) : AnimatablePositionValue {
    override fun getPoints(): List<*> {
        return this.points
    }

    override fun isDegenerate(): Boolean {
        // Degenerate means exactly one keyframe, and that keyframe is static; an empty list is not
        // degenerate.
        return this.points.size == 1 && (this.points[0] as Keyframe<*>).isStatic()
    }

    /**
     * Returns the point's index after re-sorting, or -1 when it is rejected. With ends at 0.0 and
     * 1.0, a point at 0.5 is accepted, while 0.0 or 1.2 returns -1. With fewer than two points,
     * any position is accepted.
     */
    fun addPoint(point: ControlPoint): Int {
        // Only points strictly between the two end points are accepted
        if (this.points.size > 1) {
            val first = this.points[0] as ControlPoint
            val last = CommonHelpers.fromEnd(1, this.points) as ControlPoint
            if (point.position <= first.position || point.position >= last.position) {
                return -1
            }
        }
        this.points.add(point)
        ListUtils.sort(this.points)
        return this.points.indexOf(point)
    }

    fun getPoint(i: Int): ControlPoint? {
        // An index past the end gives null, while a negative index throws.
        return if (i >= this.points.size) null else this.points[i] as ControlPoint
    }

    /**
     * Groups appear in the order their location first occurs, and null items or items without a
     * location are skipped. For locations A, B, A this gives A with count 2 and B with count 1.
     */
    fun groupByLocation(): ArrayList<TimeLocationItem> {
        val arrayList = java.util.ArrayList<TimeLocationItem>()
        val hashMap = HashMap<String, TimeLocationItem>()
        for (element in points) {
            val mediaItem = element as MediaItem?
            val location = mediaItem?.location
            if (mediaItem != null && location != null) {
                var timeLocationItem = hashMap[location]
                if (timeLocationItem == null) {
                    timeLocationItem = TimeLocationItem(location, mediaItem)
                    arrayList.add(timeLocationItem)
                    hashMap[location] = timeLocationItem
                }
                timeLocationItem.mediaItems.add(mediaItem)
                timeLocationItem.count++
                if (mediaItem is ImageItem) {
                    timeLocationItem.imageCount++
                } else if (mediaItem is VideoItem) {
                    timeLocationItem.videoCount++
                }
                timeLocationItem.totalSize += mediaItem.size.toLong()
            }
        }
        return arrayList
    }

    override fun createInterpolator(): BaseKeyframeAnimation<*, *> {
        // Only the first keyframe picks the animation type, so an empty list throws here.
        return if ((points[0] as Keyframe<*>).isStatic())
            SplineInterpolator(points, 1)
        else
            PathKeyframeAnimation(points)
    }

    companion object {
        // Solves the tridiagonal system of a natural cubic spline for the second derivatives at each point
        @JvmStatic
        fun computeSplineTangents(points: kotlin.Array<ControlPoint>): DoubleArray {
            val size = points.size
            val matrix: kotlin.Array<DoubleArray> = kotlin.Array(size, { DoubleArray(0) })
            (0 until size).forEach { i ->
                matrix[i] = DoubleArray(3)
            }
            val result = DoubleArray(size)
            val tangents = DoubleArray(size)
            // The end rows hold only a diagonal of 1 and a right-hand side of 0, so both end
            // values always come out as 0.
            matrix[0][1] = 1.0
            matrix[size - 1][1] = 1.0
            var i = 1
            while (i < size - 1) {
                val i2 = i + 1
                // Repeated positions make a1 or a2 zero, and the divisions below then give
                // infinite or NaN values instead of throwing.
                val a1 = (points[i].position - points[i - 1].position).toDouble()
                val a2 = (points[i2].position - points[i].position).toDouble()
                matrix[i][0] = 0.166666666666666666 * a1
                matrix[i][1] = 0.333333333333333333 * (points[i2].position - points[i - 1].position).toDouble()
                matrix[i][2] = 0.166666666666666666 * a2
                result[i] =
                    ((points[i2].x - points[i].x) / a2) - ((points[i].x - points[i - 1].x) / a1)
                i = i2
            }
            // Take positions 0, 1, 2 with x values 0, 1, 0. Row 1 is 1/6, 2/3, 1/6 with a right
            // side of -2, and elimination plus back substitution give 0, -3, 0.
            for (i in 1 until size) {
                matrix[i][1] -= (matrix[i][0] / matrix[i - 1][1]) * matrix[i - 1][2]
                result[i] = result[i] - ((matrix[i][0] / matrix[i - 1][1]) * result[i - 1])
            }
            tangents[size - 1] = result[size - 1] / matrix[size - 1][1]
            for (i in size - 2 downTo 0) {
                tangents[i] = (result[i] - (matrix[i][2] * tangents[i + 1])) / matrix[i][1]
            }
            return tangents
        }

    }

    val isIdentityCurve: Boolean
        get() = this.points.size == 2 && (this.points[0] as ControlPoint).position == 0.0f && (this.points[0] as ControlPoint).x == 1.0f && (this.points[1] as ControlPoint).position == 1.0f && (this.points[1] as ControlPoint).x == 0.0f

    /**
     * Both calls skip the end-point check, which needs at least two points, so the identity pair
     * is always added.
     */
    fun resetToIdentity() {
        this.points.clear()
        addPoint(ControlPoint(0.0f, 1.0f))
        addPoint(ControlPoint(1.0f, 0.0f))
    }

    constructor(type: Int) : this(ArrayList()) {
        // Type 2 starts out with the identity curve
        if (type == 2) {
            resetToIdentity()
        }
    }

    /**
     * Images are added before videos, but the comparator sort decides the final order.
     */
    constructor(mImageItems: ArrayList<ImageItem>, mVideoItems: ArrayList<VideoItem>) : this(
        ArrayList()
    ) {
        points.addAll(mImageItems)
        points.addAll(mVideoItems)
        @Suppress("UNCHECKED_CAST")
        Collections.sort(points, MediaItem.COMPARATOR as Comparator<Any?>)
    }
}
