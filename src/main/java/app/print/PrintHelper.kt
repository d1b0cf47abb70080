/*
 * Keeps four loosely typed fields whose meaning depends on the constructor or caller that filled
 * them, and offers several separate groups of methods over them: a cue timeline,
 * renderer-selection checks, bitmap loading and printing, a reference-counted looper thread, and
 * consent-response parsing. Each method casts the fields to the types its own group expects, so an
 * instance is only usable with the methods matching how it was set up. The bitmap and looper
 * methods change fields inside synchronized blocks on whichever field holds a lock object.
 * parseResponse writes through the database storage and overwrites number and tertiary before
 * building its Outcome.
 */
package app.print

import subtitle.Cue
import subtitle.CueTimeline
import util.Checks
import util.Util
import logging.Logger
import renderer.Region
import selection.Part
import selection.PartHolder
import guard.Guards
import document.DocumentAdapter
import task.LoadTask
import consent.ConsentStatus
import database.BackgroundDatabase
import listener.EffectSelectionListener
import app.overlay.AdException
import response.ConsentResponse
import result.Outcome
import curve.CurveData
import app.messaging.TypedHandler
import com.fenvaro.media.matrix.proc.base.CurveType
import com.google.android.gms.internal.ads.Sd_2
import com.google.android.gms.internal.consent_sdk.I_2
import com.google.android.gms.internal.consent_sdk.K_2
import com.google.android.gms.internal.consent_sdk.d_2
import com.google.android.gms.internal.consent_sdk.i_2
import com.google.android.gms.internal.consent_sdk.n_2
import com.google.android.gms.internal.consent_sdk.s_2
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.HandlerThread
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.ViewGroup
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

// Shared holder whose fields serve printing, cue timelines, looper handling,
// renderer selections and consent responses, depending on the constructor used.
class PrintHelper : CueTimeline {
    /**
     * Holds the WebView layout params, a Region array, an Activity, a lock object, the cue list,
     * the looper HandlerThread or the BackgroundDatabase, depending on use.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Holds the WebView's parent, a PartHolder, the decode options in use, the cue start and end
     * times, the looper handler or the ConsentResponse.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Holds the WebView child index, the region or cue count, the looper user count, the value
     * printBitmap hands to its DocumentAdapter, or the number parseResponse derives from the
     * status.
     */
    @JvmField
    var number: Int = 0

    /**
     * Holds a lock object, the event times for binary search, the curve type, an Outcome, the
     * HandlerThread read by releaseLooper, or the parsed ConsentStatus.
     */
    @JvmField
    var tertiary: Any? = null

    // Detaches the WebView from its parent, remembering where it was placed.
    @Throws(AdException::class)
    constructor(webView: Sd_2) {
        primary = webView.layoutParams
        val parent = webView.parent
        tertiary = webView.T()
        // A missing or non-ViewGroup parent throws AdException before removeView, so the view
        // stays attached; the index is read before removal, while the view is still a child.
        if (parent == null || parent !is ViewGroup) {
            throw AdException("Could not get the parent of the WebView for an overlay.")
        }
        val group = parent as ViewGroup
        secondary = group
        number = group.indexOfChild(webView.N())
        group.removeView(webView.N())
        webView.I0(true)
    }

    /**
     * Kind 4 gives tertiary a fresh lock object, the one obtainLooper synchronizes on. Kind 5
     * gives primary one, the one releaseLooper synchronizes on. Any other kind stores empty curve
     * data with the RGB curve type and number -1.
     */
    constructor(kind: Int) {
        when (kind) {
            4 -> {
                primary = null
                secondary = null
                number = 0
                tertiary = Any()
                return
            }
            5 -> {
                primary = Any()
                secondary = null
                tertiary = null
                number = 0
                return
            }
            else -> {
                val curveData = CurveData()
                Color.argb(128, 200, 200, 200)
                Color.argb(128, 200, 0, 0)
                Color.argb(128, 0, 200, 0)
                Color.argb(128, 0, 0, 200)
                val curveType = CurveType.RGB
                primary = curveData
                secondary = null
                number = -1
                tertiary = curveType
                return
            }
        }
    }

    /**
     * Number becomes the renderer count, so isEquivalent and isRendererEnabled take indices 0 to
     * configurations.size - 1; isEquivalent also indexes parts, which must be at least that long.
     */
    constructor(configurations: Array<Region?>, parts: Array<Part?>, info: Outcome?) {
        this.primary = configurations
        secondary = PartHolder(parts)
        tertiary = info
        number = configurations.size
    }

    /**
     * Tertiary becomes the lock for loadConstrainedBitmap's option handling, and number 2 is the
     * value printBitmap passes to its DocumentAdapter.
     */
    constructor(activity: Activity) {
        secondary = null
        tertiary = Any()
        number = 2
        this.primary = activity
    }

    /**
     * Leaves every field empty; the cue-timeline methods need primary to hold the cues, secondary
     * their start and end times, tertiary the event times and number the cue count.
     */
    constructor()

    /**
     * Returns the index found by the binary search over tertiary's times, or -1 when it lies past
     * the last event.
     */
    override fun nextEventIndex(time: Long): Int {
        val times = tertiary as LongArray
        val index = Util.binarySearchCeil(times, time, false, false)
        return if (index >= times.size) -1 else index
    }

    /**
     * The index must be in 0 until eventCount(); otherwise checkArgument rejects it.
     */
    override fun eventTime(index: Int): Long {
        Checks.checkArgument(index >= 0)
        val times = tertiary as LongArray
        Checks.checkArgument(index < times.size)
        return times[index]
    }

    // Merges the texts of all default-placed cues active at the given time into one cue.
    override fun cuesAt(time: Long): MutableList<Any?> {
        val list = ArrayList<Any?>()
        var builder: SpannableStringBuilder? = null
        var normalCue: Cue? = null
        for (i in 0 until number) {
            // Cue i spans secondary[2i] inclusive to secondary[2i+1] exclusive; for example pairs
            // [0, 10, 5, 15] at time 7 make both cues active, while at time 10 only the second is.
            var index = i * 2
            val times = secondary as LongArray
            if (times[index] <= time) {
                index++
                if (time < times[index]) {
                    val cue: Cue = (primary as ArrayList<*>)[i] as TimedCue
                    // Only cues whose line is the negative largest float and whose position is 0.5
                    // are merged; the first is held aside, and when a second appears both texts
                    // start a builder, joined by newlines.
                    if (cue.line == -3.4028235E38f && cue.position == 0.5f) {
                        if (normalCue == null) {
                            normalCue = cue
                        } else {
                            val text = cue.text
                            if (builder == null) {
                                builder = SpannableStringBuilder()
                                val firstText = normalCue.text
                                val appended = builder.append(firstText!!).append("\n")
                                appended.append(text!!)
                            } else {
                                val appended = builder.append("\n")
                                appended.append(text!!)
                            }
                        }
                    } else {
                        // Any other active cue goes into the result unchanged, in list order.
                        list.add(cue)
                    }
                }
            }
        }
        // The merged cue, or the lone default cue, is appended after all others; a single default
        // cue is returned as the same object rather than rebuilt.
        if (builder != null) {
            val cueBuilder = CueBuilder()
            cueBuilder.text = builder
            list.add(cueBuilder.build())
        } else if (normalCue != null) {
            list.add(normalCue)
        }
        return list
    }

    override fun eventCount(): Int {
        return (tertiary as LongArray).size
    }

    /**
     * A null other gives false; otherwise both the Region and the Part at index must match in the
     * two holders.
     */
    fun isEquivalent(other: PrintHelper?, index: Int): Boolean {
        if (other == null) {
            return false
        }
        return Util.areEqual((primary as Array<Region?>)[index], (other.primary as Array<Region?>)[index]) &&
            Util.areEqual((secondary as PartHolder).parts[index], (other.secondary as PartHolder).parts[index])
    }

    /**
     * A renderer counts as enabled when its Region slot is non-null.
     */
    fun isRendererEnabled(index: Int): Boolean {
        return (primary as Array<Region?>)[index] != null
    }

    /**
     * Opens the URI through the Activity's content resolver and closes the stream whether decoding
     * succeeds or throws; a close failure is only logged, while an open failure propagates as
     * FileNotFoundException.
     */
    @Throws(FileNotFoundException::class)
    fun loadBitmap(uri: Uri?, options: BitmapFactory.Options?): Bitmap? {
        if (uri == null) {
            throw IllegalArgumentException("bad argument to loadBitmap")
        }
        val context: Context = primary as Activity
        var stream: InputStream? = null
        try {
            stream = context.contentResolver.openInputStream(uri)
            return BitmapFactory.decodeStream(stream, null, options)
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    Log.w("PrintHelper", "close fail ", e)
                }
            }
        }
    }

    @Throws(FileNotFoundException::class)
    fun loadConstrainedBitmap(uri: Uri?): Bitmap? {
        if (uri == null) {
            throw IllegalArgumentException("bad argument to getScaledBitmap")
        }
        val options = BitmapFactory.Options()
        // This pass only fills outWidth and outHeight and decodes no pixels; an unreadable image
        // leaves non-positive sizes, and the method then returns null.
        options.inJustDecodeBounds = true
        loadBitmap(uri, options)
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        if (outWidth > 0 && outHeight > 0) {
            // For 8000x6000 the loop goes 8000 to 4000 to 2000, giving sampleSize 4 and a decode
            // of about 2000x1500.
            var max = Math.max(outWidth, outHeight)
            var sampleSize = 1
            // Halve the larger side until it fits within 3500 pixels.
            while (max > 3500) {
                max = max ushr 1
                sampleSize = sampleSize shl 1
            }
            // The smaller side must stay above zero after sampling: 10000x2 gives sampleSize 4 and
            // 2 / 4 = 0, so the method returns null instead of decoding.
            if (sampleSize > 0 && Math.min(outWidth, outHeight) / sampleSize > 0) {
                // Secondary exposes the decode options only while decoding runs; it is set and
                // cleared under tertiary's lock, and the catch clears it before rethrowing, so a
                // failed decode leaves it null too.
                val decodeOptions = synchronized(tertiary!!) {
                    val created = BitmapFactory.Options()
                    secondary = created
                    created.inMutable = true
                    created.inSampleSize = sampleSize
                    created
                }
                val bitmap: Bitmap?
                try {
                    bitmap = loadBitmap(uri, decodeOptions)
                } catch (e: Throwable) {
                    synchronized(tertiary!!) {
                        secondary = null
                    }
                    throw e
                }
                synchronized(tertiary!!) {
                    secondary = null
                    return bitmap
                }
            }
        }
        return null
    }

    /**
     * Mode 2 is the PrintAttributes color mode for color, and the media size is landscape with
     * unknown dimensions; number goes to the DocumentAdapter as it stands.
     */
    fun printBitmap(uri: Uri?, jobName: String) {
        val adapter = DocumentAdapter(this, jobName, uri, number)
        val printManager = (primary as Activity).getSystemService("print") as PrintManager
        val builder = PrintAttributes.Builder()
        builder.setColorMode(2)
        builder.setMediaSize(PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE)
        printManager.print(jobName, adapter, builder.build())
    }

    /**
     * Under primary's lock each call undoes one use; only the call that brings number to zero
     * quits the HandlerThread held in tertiary and clears tertiary and secondary. A call with
     * number already zero fails checkState.
     */
    fun releaseLooper() {
        synchronized(primary!!) {
            Guards.checkState(number > 0)
            if (--number == 0) {
                val thread = tertiary as HandlerThread?
                if (thread != null) {
                    thread.quit()
                    tertiary = null
                    secondary = null
                }
            }
        }
    }

    fun parseResponse(): Outcome {
        val response = secondary as ConsentResponse
        val status = response.status
        val isMisconfigured = status == 8
        // The misconfiguration flag, true only for status 8, is saved before any validation, so it
        // is stored even when a bad status throws below.
        val database = primary as BackgroundDatabase
        (database.storage as d_2).b.edit().putBoolean("is_pub_misconfigured", isMisconfigured)
            .apply()
        val statusIndex = status - 1
        if (status == 0) {
            throw NullPointerException()
        }
        // Status 2, 3 or 4 sets number 3, 5 sets 2 and 6 sets 1; 7 and 8 throw with the response
        // detail, and 1 or any value above 8 throws a generic error. Status 0 has already thrown
        // NullPointerException.
        when (statusIndex) {
            1, 2, 3 -> number = 3
            4 -> number = 2
            5 -> number = 1
            6 -> throw K_2(1, "Invalid response from server: " + (response.detail as String?))
            7 -> throw K_2(3, "Publisher misconfiguration: " + (response.detail as String?))
            else -> throw K_2(1, "Invalid response from server.")
        }
        val requirement = response.requirement
        val requirementIndex = requirement - 1
        if (requirement == 0) {
            throw NullPointerException()
        }
        // Requirement 2 maps to REQUIRED and 3 to NOT_REQUIRED; 0 throws NullPointerException and
        // any other value throws K_2.
        if (requirementIndex != 1) {
            if (requirementIndex != 2) {
                throw K_2(1, "Invalid response from server.")
            }
            tertiary = ConsentStatus.NOT_REQUIRED
        } else {
            tertiary = ConsentStatus.REQUIRED
        }
        val formValue = response.formValue as String?
        val formInfo = if (formValue == null) null
            else i_2(response.formKey as String?, formValue)
        // Copying into a HashSet drops duplicate entries before the set is stored under
        // stored_info.
        @Suppress("UNCHECKED_CAST")
        val storedInfo = HashSet(response.storedInfo as List<String>)
        (database.storage as d_2).b.edit().putStringSet("stored_info", storedInfo).apply()
        @Suppress("UNCHECKED_CAST")
        for (action in response.actions as List<n_2>) {
            val kind = action.b
            val kindIndex = kind - 1
            if (kind == 0) {
                throw NullPointerException()
            }
            val operation: String?
            if (kindIndex != 0) {
                if (kindIndex == 1) {
                    operation = "write"
                } else if (kindIndex == 2) {
                    operation = "clear"
                } else {
                    operation = null
                }
            } else {
                operation = null
            }
            if (operation != null) {
                val key = action.a
                val targets = arrayOf<s_2>(database.delegate as BackgroundDatabase)
                val executor = database.executor as I_2
                val task = LoadTask(operation, key, targets, 22, false)
                executor.a.execute(task)
            }
        }
        // Number and tertiary hold the values chosen above; formInfo is null when the response has
        // no form value.
        return Outcome(number, tertiary as ConsentStatus, formInfo)
    }

    /**
     * Under tertiary's lock, the first user either starts the LooperProvider thread with a handler
     * in secondary or, if a thread already exists, wakes threads waiting on tertiary. Later users
     * require the thread to exist already. Each call increments number and returns the thread's
     * looper.
     */
    fun obtainLooper(): Looper {
        val looper: Looper
        synchronized(tertiary!!) {
            if (number == 0) {
                if (primary as HandlerThread? == null) {
                    Logger.verbose("Starting the looper thread.")
                    val thread = HandlerThread("LooperProvider")
                    primary = thread
                    thread.start()
                    // The thread is started before its looper is read, because a HandlerThread
                    // prepares its looper on the new thread and getLooper waits for that.
                    secondary = TypedHandler((primary as HandlerThread).looper, 6)
                    Logger.verbose("Looper thread started.")
                } else {
                    Logger.verbose("Resuming the looper thread")
                    (tertiary as java.lang.Object).notifyAll()
                }
            } else {
                EffectSelectionListener.checkNotNull(primary as HandlerThread?, "Invalid state: handlerThread should already been initialized.")
            }
            number++
            looper = (primary as HandlerThread).looper
        }
        return looper
    }

    companion object {
        // Returns a grayscale copy for color mode 1, otherwise the bitmap itself.
        @JvmStatic
        fun convertForColorMode(bitmap: Bitmap, colorMode: Int): Bitmap {
            if (colorMode != 1) {
                return bitmap
            }
            val converted = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(converted)
            val paint = Paint()
            val matrix = ColorMatrix()
            // Saturation 0 removes all color; the copy is ARGB_8888 at the source size, and the
            // source bitmap is left as it is.
            matrix.setSaturation(0.0f)
            paint.colorFilter = ColorMatrixColorFilter(matrix)
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
            canvas.setBitmap(null)
            return converted
        }
    }
}
