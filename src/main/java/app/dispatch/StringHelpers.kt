/*
 * Groups small stateless helpers: string joins built with + or StringBuilder, integer and float
 * arithmetic, and short wrappers. The wrappers read a binder from a parcel, prepare sticker
 * sessions, begin fragment transactions, build exceptions for callers to throw, and log formatted
 * messages. Nothing here keeps state between calls.
 */
package app.dispatch

import android.os.Parcel
import android.util.Log
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.dynamic.RemoteObject
import app.dynamic.RemoteObjectStub
import app.extractor.TrackSink
import app.sticker.StickerBaseFragment
import app.sticker.StickerPanel
import app.sticker.StickerSession
import java.util.ArrayList

/**
 * Single instance. Only concat2, computeScaled and appendDouble are exposed as Java statics.
 */
object StringHelpers {
    @JvmStatic
    fun concat2(a: String, b: String): String =
        a + b

    fun concat3(a: String, b: String, c: String): String =
        a + b + c

    fun checkConcat(a: String, b: String, c: String) {
        // checkNotNullExpressionValue throws if its first argument is null and uses c as the
        // expression text in that message. Here the first argument is the a + b join.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(StringBuilder(a).append(b).toString(), c)
    }

    /**
     * Integer math multiplies before dividing, so the division truncates the product: (7, 3, 2, 1)
     * gives 21 / 2 + 1 = 11. A c of 0 throws ArithmeticException, and a large a * b wraps around.
     */
    fun scaleWithOffset(a: Int, b: Int, c: Int, d: Int): Int =
        a * b / c + d

    /**
     * Example: a = 2, b = 3, c = 10, d = 0.5 gives (10 - 6) * 0.5 = 2.0.
     */
    @JvmStatic
    fun computeScaled(a: Float, b: Float, c: Float, d: Float): Float =
        (c - a * b) * d

    /**
     * (5, 4, 2, 1) gives 6.
     */
    fun sumDifference(a: Int, b: Int, c: Int, d: Int): Int =
        a + b - c - d

    /**
     * The parcel is recycled after the binder is read, so callers must not use it afterwards.
     */
    fun readBinder(p: Parcel): RemoteObject {
        val r = RemoteObjectStub.asInterface(p.readStrongBinder())
        p.recycle()
        return r
    }

    fun prepareSession(frag: StickerBaseFragment): StickerSession {
        // ensureActive runs before ensureInitialized on the session the fragment returns.
        val s = frag.obtainSession()
        s.ensureActive()
        s.ensureInitialized()
        return s
    }

    /**
     * fm is not used; the transaction comes from af.
     */
    fun createTransaction(fm: FragmentManager, af: FragmentManager): FragmentTransaction =
        af.beginTransaction()

    /**
     * The !! read throws NullPointerException for a null entry, and a bad index throws
     * IndexOutOfBoundsException. Otherwise a new ClassCastException is returned, not thrown, for
     * the caller to throw.
     */
    fun indexCastError(idx: Int, list: ArrayList<*>): ClassCastException {
        list[idx]!!.javaClass
        return ClassCastException()
    }

    /**
     * Consumes one element from the iterator. An exhausted iterator throws NoSuchElementException.
     */
    fun iteratorCastError(iter: Iterator<*>): ClassCastException {
        iter.next()!!.javaClass
        return ClassCastException()
    }

    /**
     * (5, "[", "]") gives "[5]".
     */
    fun formatIntString(n: Int, prefix: String, suffix: String): String =
        StringBuilder().append(prefix).append(n).append(suffix).toString()

    /**
     * mid goes between the two numbers: ("x", 1, 2, "-") gives "x1-2".
     */
    fun concatWithInts(prefix: String, n1: Int, n2: Int, mid: String): String =
        StringBuilder().append(prefix).append(n1).append(mid).append(n2).toString()

    fun concatPair(a: String, b: String): String =
        StringBuilder().append(a).append(b).toString()

    fun concatTriple(a: String, b: String, c: String): String =
        StringBuilder().append(a).append(b).append(c).toString()

    fun concat4(a: String, b: String, c: String, d: String): String =
        a + b + c + d

    fun concat5(a: String, b: String, c: String, d: String, e: String): String =
        StringBuilder().append(a).append(b).append(c).append(d).append(e).toString()

    /**
     * Appends to the caller's builder and returns its full contents, not just the added part.
     */
    fun appendIntChar(sb: StringBuilder, n: Int, c: Char): String {
        sb.append(n); sb.append(c); return sb.toString()
    }

    fun appendLongString(sb: StringBuilder, n: Long, s: String): String {
        sb.append(n); sb.append(s); return sb.toString()
    }

    /**
     * sb is appended through its toString and is left unchanged.
     */
    fun prependBuilder(sb: StringBuilder, prefix: String): String =
        StringBuilder(prefix).append(sb as Any).toString()

    /**
     * a goes after prefix and b after mid: (1, "a", 2, "-", "b") gives "a1-2b".
     */
    fun buildStringBuilder(a: Int, prefix: String, b: Int, mid: String, suffix: String): StringBuilder =
        StringBuilder().append(prefix).append(a).append(mid).append(b).append(suffix)

    fun buildStringBuilderInt(n: Int, prefix: String, suffix: String): StringBuilder =
        StringBuilder().append(prefix).append(n).append(suffix)

    fun buildStringBuilderLong(n: Long, prefix: String, suffix: String): StringBuilder =
        StringBuilder().append(prefix).append(n).append(suffix)

    /**
     * tag is the last parameter, and the logged message is prefix followed by n.
     */
    fun logDebugInt(n: Int, prefix: String, tag: String) {
        Log.d(tag, StringBuilder().append(prefix).append(n).toString())
    }

    fun finishSession(panel: StickerPanel) {
        // The session is made active before the panel is started.
        panel.obtainSession().ensureActive()
        panel.ensureStarted()
    }

    fun emitWrappedMetadata(value: androidx.media3.common.Metadata, listener: TrackSink) {
        listener.setFormat(androidx.media3.common.metadataFormat(value))
    }

    fun requireNull(x: Any?) {
        // Any non-null value throws ClassCastException; null returns normally.
        if (x != null) throw ClassCastException()
    }

    fun logWarning(prefix: String, msg: String, tag: String) {
        Log.w(tag, StringBuilder().append(prefix).append(msg).toString())
    }

    @JvmStatic
    fun appendDouble(sb: StringBuilder, prefix: String, d: Double, suffix: String) {
        // The double uses StringBuilder's usual formatting, so 1.0 is written as "1.0".
        sb.append(prefix); sb.append(d); sb.append(suffix)
    }

    fun encodeVarintSum(a: Int, b: Int, c: Int, d: Int): Int =
        androidx.datastore.preferences.protobuf.VarintSize.computeUInt32SizeNoTag(a) + b + c + d
}
