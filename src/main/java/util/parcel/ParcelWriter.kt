/*
 * Writes tagged fields into a Parcel, where a null value writes nothing and any other value gets a
 * header int holding its field id. Fixed-size fields put their size in the header's upper 16 bits
 * through writeHeader. Variable-size fields use beginVariableData, which writes a zero
 * placeholder, and finishVariableData, which patches in the payload's byte length afterwards. Each
 * payload must be written between those two calls. The abstract class also declares drag callbacks
 * for subclasses, and its companion holds unrelated helpers for spans, number ranges, WorkManager
 * downloads, discount labels and animation resources.
 */
package util.parcel

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.faceunity.fu_ui.data.remote.StickerDownloadWorker
import common.CollectionHelpers
import common.NumberHelpers
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlinx.coroutines.flow.Flow
import lang.IntSpan
import app.billing2.Offer
import app.sticker.model.StickerBundle as StickerBean
import text.StringBuilders
import variance.VarianceKind

/**
 * Parcel field writers mirroring [ParcelReader], together with view drag callbacks and assorted helpers.
 */
abstract class ParcelWriter {
    abstract fun onViewDragStateChanged(state: Int)
    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int
    abstract fun clampViewPositionVertical(child: View, top: Int): Int
    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean
    /**
     * Both drag ranges default to zero and the edge and capture hooks default to doing nothing, so
     * a subclass overrides only the callbacks it needs.
     */
    open fun getViewHorizontalDragRange(child: View): Int = 0
    open fun getViewVerticalDragRange(): Int = 0
    open fun onEdgeTouched(edgeFlags: Int, pointerId: Int) = Unit
    open fun onEdgeLocked(edgeFlags: Int) = Unit
    open fun onViewCaptured(capturedChild: View, activePointerId: Int) = Unit
    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)
    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)


    companion object {

        /** Writes a length-prefixed int list. */
        @JvmStatic
        fun writeIntegerList(parcel: Parcel, id: Int, list: ArrayList<Int>?) {
            // A null list leaves the field out entirely, header included, while an empty list
            // still writes a header, a count of 0 and a recorded length of 4.
            if (list == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            // For the list [7, 9] this writes the count 2 and two ints, so finishVariableData
            // records a length of 12 bytes.
            val size = list.size
            parcel.writeInt(size)
            for (index in 0 until size) {
                parcel.writeInt(list[index])
            }
            finishVariableData(parcel, start)
        }

        @JvmStatic
        fun writeLong(parcel: Parcel, id: Int, value: Long?) {
            if (value == null) {
                return
            }
            // The size 8 goes into the header's upper half, so no placeholder or back-patching is
            // needed for a long.
            writeHeader(parcel, id, 8)
            parcel.writeLong(value)
        }

        @JvmStatic
        fun writeParcelable(parcel: Parcel, id: Int, value: Parcelable?, flags: Int) {
            if (value == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            // The recorded length covers exactly the bytes that value's own writeToParcel
            // produced, whatever its layout.
            value.writeToParcel(parcel, flags)
            finishVariableData(parcel, start)
        }

        @JvmStatic
        fun writeString(parcel: Parcel, id: Int, value: String?) {
            if (value == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            parcel.writeString(value)
            finishVariableData(parcel, start)
        }

        @JvmStatic
        fun writeStringArray(parcel: Parcel, id: Int, values: Array<String?>?) {
            if (values == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            // Parcel.writeStringArray adds its own element count, and that count falls inside the
            // measured region.
            parcel.writeStringArray(values)
            finishVariableData(parcel, start)
        }

        @JvmStatic
        fun writeStringList(parcel: Parcel, id: Int, values: List<String>?) {
            if (values == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            parcel.writeStringList(values)
            finishVariableData(parcel, start)
        }

        /** Writes a length-prefixed array of [Parcelable]s, each non-null one preceded by its size. */
        @JvmStatic
        fun writeTypedArray(parcel: Parcel, id: Int, values: Array<out Parcelable?>?, flags: Int) {
            // Like the other writers, a null array writes nothing, while a null element inside it
            // is written as a single 0 int.
            if (values == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            val length = values.size
            parcel.writeInt(length)
            for (index in 0 until length) {
                val value = values[index]
                if (value == null) {
                    parcel.writeInt(0)
                } else {
                    // The 1 written here is only a placeholder that reserves room for the
                    // element's byte length.
                    val sizePosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val valueStart = parcel.dataPosition()
                    value.writeToParcel(parcel, flags)
                    val valueEnd = parcel.dataPosition()
                    // Jumps back to overwrite the placeholder with the element's size, so an
                    // element that writes 12 bytes records 12.
                    parcel.setDataPosition(sizePosition)
                    parcel.writeInt(valueEnd - valueStart)
                    // Returning to the element's end keeps the next element from overwriting this
                    // one.
                    parcel.setDataPosition(valueEnd)
                }
            }
            finishVariableData(parcel, start)
        }

        /** Writes a length-prefixed list of [Parcelable]s, each non-null one preceded by its size. */
        @JvmStatic
        fun writeTypedList(parcel: Parcel, id: Int, values: List<Parcelable?>?) {
            if (values == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            val size = values.size
            parcel.writeInt(size)
            for (index in 0 until size) {
                val value = values[index]
                if (value == null) {
                    parcel.writeInt(0)
                } else {
                    val sizePosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val valueStart = parcel.dataPosition()
                    // Every element is written with flags 0, since this method takes no flags
                    // parameter.
                    value.writeToParcel(parcel, 0)
                    val valueEnd = parcel.dataPosition()
                    parcel.setDataPosition(sizePosition)
                    parcel.writeInt(valueEnd - valueStart)
                    parcel.setDataPosition(valueEnd)
                }
            }
            finishVariableData(parcel, start)
        }

        /** Writes a header with a placeholder size and returns the position where the data starts. */
        @JvmStatic
        fun beginVariableData(parcel: Parcel, id: Int): Int {
            // Setting every upper bit separates this header from writeHeader's, whose upper half
            // holds a real size, and the actual length goes into the int that follows.
            parcel.writeInt(id or 0xffff0000.toInt())
            parcel.writeInt(0)
            // finishVariableData depends on the placeholder sitting exactly 4 bytes before this
            // returned position.
            return parcel.dataPosition()
        }

        /** Fills in the size placeholder written by [beginVariableData]. */
        @JvmStatic
        fun finishVariableData(parcel: Parcel, start: Int) {
            // With start 100 and 24 bytes of payload, the position is 124, so this seeks to 96,
            // writes 24 and moves back to 124.
            val dataPosition = parcel.dataPosition()
            parcel.setDataPosition(start - 4)
            parcel.writeInt(dataPosition - start)
            parcel.setDataPosition(dataPosition)
        }

        @JvmStatic
        fun writeHeader(parcel: Parcel, id: Int, size: Int) {
            // The id is expected to fit in the low 16 bits and the size below 65536, otherwise
            // bits of the two halves overlap or are shifted out.
            parcel.writeInt(id or (size shl 16))
        }

        /** Sets [span], first removing spans of its class with the same range and flags. */
        @JvmStatic
        fun setSpanReplacing(builder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // getSpans also returns spans that only overlap the range, so the check removes only
            // exact matches, and spans with other ranges or flags stay.
            for (existing in builder.getSpans(start, end, span.javaClass)) {
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                if (builder.getSpanStart(existing) == start && builder.getSpanEnd(existing) == end && builder.getSpanFlags(existing) == 33) {
                    builder.removeSpan(existing)
                }
            }
            builder.setSpan(span, start, end, 33)
        }

        // A NaN value fails the comparison and is returned unchanged.
        @JvmStatic
        fun coerceAtLeast(value: Float, minimumValue: Float): Float =
            if (value < minimumValue) minimumValue else value

        @JvmStatic
        fun coerceAtLeast(value: Long, minimumValue: Long): Long =
            if (value < minimumValue) minimumValue else value

        @JvmStatic
        fun coerceIn(value: Long, minimumValue: Long, maximumValue: Long): Long {
            // Equal bounds are allowed and return that bound, and only a maximum below the minimum
            // throws.
            if (minimumValue > maximumValue) {
                throw IllegalArgumentException(StringBuilders.wrap(maximumValue, "Cannot coerce value to an empty range: maximum ",
                    " is less than minimum ").append(minimumValue).append('.').toString())
            }
            if (value < minimumValue) {
                return minimumValue
            }
            // For example, coerceIn(15, 0, 10) returns 10 and coerceIn(-3, 0, 10) returns 0.
            if (value > maximumValue) {
                return maximumValue
            }
            return value
        }

        @JvmStatic
        fun toVarianceKind(variance: Variance): VarianceKind = when (variance) {
            // Each of the three Variance constants maps to its own VarianceKind, and the when
            // covers all three.
            Variance.INVARIANT -> VarianceKind.INV
            Variance.IN_VARIANCE -> VarianceKind.IN
            Variance.OUT_VARIANCE -> VarianceKind.OUT
        }

        /**
         * Enqueues a unique download of the sticker bundle through [StickerDownloadWorker]
         * and returns the flow of the work's info.
         */
        @JvmStatic
        fun enqueueStickerDownload(workManager: WorkManager, stickerBean: StickerBean): Flow<WorkInfo?> {
            // The trigger set is empty, so no content URI change starts the work.
            val contentUriTriggers: Set<Constraints.ContentUriTrigger> =
                CollectionHelpers.toSet(LinkedHashSet<Constraints.ContentUriTrigger>())
            // No network type is required, all four boolean requirements are off, and both trigger
            // delays are -1.
            val constraints = Constraints(
                NetworkType.NOT_REQUIRED,
                false, false, false, false, -1L, -1L, contentUriTriggers
            )
            // These keys carry the bundle's id, category name, type and name into the worker's
            // input data.
            val inputValues = LinkedHashMap<String, Any?>()
            inputValues["sticker_id"] = stickerBean.stickerId
            inputValues["categoryName"] = stickerBean.getCategoryName()
            inputValues["bundleType"] = stickerBean.bundleType
            inputValues["bundleName"] = stickerBean.getBundleName()
            val inputData = Data(inputValues)
            androidx.work.impl.SmallHelpers.toByteArray(inputData)
            // Tagging with the bundle name lets the request be found by that name as well as by
            // its id.
            val builder = OneTimeWorkRequest.Builder(StickerDownloadWorker::class.java).addTag(stickerBean.getBundleName())
            builder.setConstraints(constraints)
            builder.setInputData(inputData)
            val request = builder.build()
            // KEEP leaves any unfinished work with the same unique name in place instead of
            // replacing it with this request.
            workManager.enqueueUniqueWork(stickerBean.getBundleName(), ExistingWorkPolicy.KEEP, request)
            // The flow follows this request's id and emits null while no work with that id is
            // known.
            return workManager.getWorkInfoByIdFlow(request.id)
        }

        @JvmStatic
        fun <T : Any> firstNonNull(first: T?, second: T?): T {
            // When both arguments are non-null, the first one always wins.
            if (first != null) {
                return first
            }
            if (second == null) {
                throw NullPointerException("Both parameters are null")
            }
            return second
        }

        /** Returns the offer's discount as a negative percentage, or null without a discount. */
        @JvmStatic
        fun discountLabel(offer: Offer): String? {
            val discount = offer.discount
            // Only an exact 0.0 discount counts as no discount, and for 0.25 the value passed to
            // round is 25, giving a minus sign, that number and a percent sign.
            if (discount == 0.0f) {
                return null
            }
            return "-" + NumberHelpers.round(discount * 100) + "%"
        }

        @JvmStatic
        fun getActivityAnimationResource(context: Context, attr: Int): Int {
            // The attribute is resolved against the platform activity animation style, and -1 is
            // returned when it is not set there.
            val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resourceId = array.getResourceId(0, -1)
            // The TypedArray must be recycled once its value has been read.
            array.recycle()
            return resourceId
        }

        /** Returns the span from [start] up to but excluding [endExclusive]. */
        @JvmStatic
        fun until(start: Int, endExclusive: Int): IntSpan {
            // Subtracting 1 from Int.MIN_VALUE would wrap around to Int.MAX_VALUE, so that end
            // returns the empty span.
            if (endExclusive <= Int.MIN_VALUE) {
                return IntSpan.EMPTY
            }
            // until(2, 5) builds the span from 2, 4 and 1, so the excluded end becomes an
            // inclusive last value.
            return IntSpan(start, endExclusive - 1, 1)
        }

        @JvmStatic
        fun writeBundle(parcel: Parcel, id: Int, bundle: Bundle?) {
            // A null bundle writes nothing, not even a header.
            if (bundle == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            parcel.writeBundle(bundle)
            finishVariableData(parcel, start)
        }

        @JvmStatic
        fun writeByteArray(parcel: Parcel, id: Int, bytes: ByteArray?) {
            if (bytes == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            parcel.writeByteArray(bytes)
            finishVariableData(parcel, start)
        }

        @JvmStatic
        fun writeBinder(parcel: Parcel, id: Int, binder: IBinder?) {
            if (binder == null) {
                return
            }
            val start = beginVariableData(parcel, id)
            // The binder goes through writeStrongBinder inside the measured region, so the
            // recorded length is what that call wrote.
            parcel.writeStrongBinder(binder)
            finishVariableData(parcel, start)
        }
    }
}
