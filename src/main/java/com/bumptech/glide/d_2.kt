/*
 * Wraps platform and library calls for media and ad screens. Fragment helpers turn MediaItem lists
 * into MediaStore uris through f and launch system trash, delete, write, capture, share and set-as
 * flows; each uri-request helper first clears the ads helper's skipNextShow flag through j.
 * Ad-request helpers map query_info_type strings to yq values or short codes. Bit-reader helpers
 * walk binary headers and a seek table with ParsableBitArray and ParsableByteArray, and y relies
 * on r for its entry count. The rest covers reflection types, qualified names, decoder capability,
 * theme, orientation and connectivity.
 */
@file:JvmName("d_2")

package com.bumptech.glide

import adflags.AdFeatureFlags
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.ContextThemeWrapper
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes

import billing.InAppBillingAndAdsManager
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.FlacStreamMetadata
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.fu_ui.startup.InAppBillingAndAdsInitializer
import com.google.android.gms.ads.internal.client.zzm
import com.google.android.gms.internal.ads.Ip
import com.google.android.gms.internal.ads.Oc_2
import com.google.android.gms.internal.ads.d7_2
import com.google.android.gms.internal.ads.qk
import com.google.android.gms.internal.ads.yq
import config.ConfigChecker
import editor.OpenEditorTask
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import kotlin.reflect.jvm.internal.impl.name.FqName
import printing.MediaPrinter
import setas.SetAsHelper
import settings.SettingsHolder
import androidx.startup.AppInitializer
import tasks.BackgroundTask
import app.dispatch.StringHelpers
import app.core2.TaggedHolder
import adapters.DBUtil

import java.io.File
import java.lang.ref.WeakReference

import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.full.createType
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.CompositeAnnotations

fun Fragment.A(mediaList: ArrayList<MediaItem>) {
    j(enabled = false)
    // An empty list builds no request; a null activity returns after skipNextShow has already been
    // cleared.
    val uris = f(mediaList)
    if (uris.isNotEmpty()) {
        val context = activity ?: return
        try {
            // The true argument asks the platform to move the items into the trash. Any exception,
            // including one thrown while starting the sender, is only logged, and request code 4
            // reaches the fragment's result callback.
            val pendingIntent = MediaStore.createTrashRequest(context.contentResolver, uris, true)
            startIntentSenderForResult(pendingIntent.intentSender, 4, null, 0, 0, 0, null)
        } catch (e: Exception) {
            Log.e("Fragment", "trashMediaFile: ", e)
        }
    }

}


fun B(bundle: Bundle): yq {
    // Reads the key from a nested bundle stored under the adapter's class name, and from the
    // top-level bundle when that nesting is absent.
    val yqHasSharedPrefForRequestTypeInfo = bundle.getBundle("com.google.ads.mediation.admob.AdMobAdapter") ?: bundle

    val queryInfoType = yqHasSharedPrefForRequestTypeInfo.getString("query_info_type")

    // Both a missing or empty key and an unknown string give SCAR_REQUEST_TYPE_UNSPECIFIED; for
    // example "requester_type_5" gives SCAR_REQUEST_TYPE_UNITY.
    return if (TextUtils.isEmpty(queryInfoType)) {
        yq.SCAR_REQUEST_TYPE_UNSPECIFIED
    } else {
        when (queryInfoType) {
            "requester_type_0" -> yq.SCAR_REQUEST_TYPE_ADMOB
            "requester_type_1" -> yq.SCAR_REQUEST_TYPE_INBOUND_MEDIATION
            "requester_type_2" -> yq.SCAR_REQUEST_TYPE_GBID
            "requester_type_3" -> yq.SCAR_REQUEST_TYPE_GOLDENEYE
            "requester_type_4" -> yq.SCAR_REQUEST_TYPE_YAVIN
            "requester_type_5" -> yq.SCAR_REQUEST_TYPE_UNITY
            "requester_type_6" -> yq.SCAR_REQUEST_TYPE_PAW
            "requester_type_7" -> yq.SCAR_REQUEST_TYPE_GUILDER
            "requester_type_8" -> yq.SCAR_REQUEST_TYPE_GAM_S2S
            else -> yq.SCAR_REQUEST_TYPE_UNSPECIFIED
        }
    }
}

fun C(requesterType: String?): String? {
    // Null or empty input gives "unspecified", a known key gives its trailing digit
    // ("requester_type_3" gives "3"), and any other string passes through unchanged.
    return if (TextUtils.isEmpty(requesterType)) {
        "unspecified"
    } else {
        when (requesterType) {
            "requester_type_0" -> "0"
            "requester_type_1" -> "1"
            "requester_type_2" -> "2"
            "requester_type_3" -> "3"
            "requester_type_4" -> "4"
            "requester_type_5" -> "5"
            "requester_type_6" -> "6"
            "requester_type_7" -> "7"
            "requester_type_8" -> "8"
            else -> requesterType
        }
    }
}

fun D(request: zzm?): String? {
    // A null request or a null y bundle both give "unspecified"; otherwise the raw query_info_type
    // string is returned, which is null when the key is absent.
    val bundle = request?.y
    return if (bundle == null) {
        "unspecified"
    } else {
        bundle.getString("query_info_type")
    }
}

fun E(target: qk, tag: String, vararg information: Pair<String, String>) {
    val flag = d7_2.A6
    // The flag value is cast to Boolean, so a non-Boolean value throws ClassCastException; a false
    // flag returns without scheduling anything.
    if (!(AdFeatureFlags.INSTANCE.flagReader.read(flag) as Boolean)) {
        return
    }
    // The work is queued as a BackgroundTask with kind 21 on Oc_2.a, so this call returns before
    // the information pairs are handled.
    Oc_2.a.execute(
        BackgroundTask(21, target, information, tag)
    )
}

/**
 * request.r takes priority and gives 2 whatever d holds. Otherwise the nullness of d.V and d.a0
 * decides: neither set gives 1, both give 5, only V gives 3, and only a0 gives 4.
 */
fun F(request: Ip): Int = when {
    request.r -> 2
    else -> {
        val video = request.d.V
        val rewarded = request.d.a0
        when {
            video == null && rewarded == null -> 1
            video != null && rewarded != null -> 5
            video != null -> 3
            else -> 4
        }
    }
}

fun StringBuilder.a(part: Any?, transform: ((Any?) -> CharSequence)?) {
    // A transform wins over every type check. Without one, a null part goes through
    // append(CharSequence?), which writes "null", and a Char is appended as the character rather
    // than its code.
    if (transform != null) {
        append(transform(part))
    } else if (part == null || part is CharSequence) {
        append(part as CharSequence?)
    } else if (part is Char) {
        append(part)
    } else {
        append(part.toString())
    }
}

fun b(message: String, condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException(message)
    }
}

/**
 * Zero passes; only negative values throw, with no message.
 */
fun c(i: Int) {
    if (i < 0) {
        throw IllegalArgumentException()
    }
}

fun d(obj: Any?, message: String) {
    if (obj == null) {
        throw NullPointerException(message)
    }
}

fun e(
    first: Annotations,
    second: Annotations
): Annotations {

    // An empty side yields the other unchanged, and the composite is built only when both are
    // non-empty.
    return when {
        first.isEmpty() -> second
        second.isEmpty() -> first
        else -> CompositeAnnotations(
            first,
            second
        )
    }

}

/**
 * Keeps list order and duplicates, one uri per item, so an empty list gives an empty result.
 */
fun f(mediaList: ArrayList<MediaItem>): ArrayList<Uri> {
    val uris = ArrayList<Uri>()
    mediaList.forEach { mediaItem ->
        val mediaUri = mediaItem.getMediaStoreUri()
        uris.add(mediaUri)
    }
    return uris
}

/**
 * Delegates straight to createType; z is its nullability flag.
 */
fun g(x: KClassifier, arguments: List<KTypeProjection>, z: Boolean, annotations: List<Annotation>): KType =
    x.createType(arguments, z, annotations)

fun Fragment.h(mediaList: ArrayList<MediaItem>, requestCode: Int) {
    j(enabled = false)
    val uris = f(mediaList)
    if (uris.isNotEmpty()) {
        val context = activity ?: return
        // Unlike A, a failure to build or start the request is not caught here and propagates to
        // the caller.
        val pendingIntent = MediaStore.createDeleteRequest(context.contentResolver, uris)
        startIntentSenderForResult(pendingIntent.intentSender, requestCode, null, 0, 0, 0, null)
    }
}

fun i(fragment: Fragment, mediaItem: MediaItem) {
    // Nothing happens without an attached activity or when DBUtil has no instance.
    val activity = fragment.activity ?: return
    if (DBUtil.getInstance() == null) {
        return
    }

    val mediaUri = mediaItem.getUri(activity)
    if (mediaItem is VideoItem) {
        val path = mediaItem.path
        // initializeComponent returns the instance already created for this initializer on later
        // calls. Videos also pass their file path to OpenEditorTask, so the editor opens only
        // after showInterstitialOrRun runs the task.
        val manager = AppInitializer.getInstance(activity)
            .initializeComponent(InAppBillingAndAdsInitializer::class.java) as InAppBillingAndAdsManager
        (manager as VipAdManager).showInterstitialOrRun(
            activity,
            OpenEditorTask(activity, mediaUri, path)
        )
    } else if (mediaItem is ImageItem) {
        // Items that are neither VideoItem nor ImageItem fall through both branches and are
        // ignored.
        val manager = AppInitializer.getInstance(activity)
            .initializeComponent(InAppBillingAndAdsInitializer::class.java) as InAppBillingAndAdsManager
        (manager as VipAdManager).showInterstitialOrRun(
            activity,
            OpenEditorTask(activity, mediaUri)
        )
    }
}


/**
 * Sets the application-wide skipNextShow flag; with no attached activity the call does nothing.
 */
fun Fragment.j(enabled: Boolean) {
    activity?.let { activity ->
        AdsHelper.getInstance(activity.application).skipNextShow = enabled
    }

}

/**
 * Returns 2 when a decoder has a performance point covering 1280x720 at 60 fps, and 1 when
 * its points cover none. Returns 0 when no decoder lists points, the format has no sample type, or
 * DecoderQueryException is thrown.
 */
fun k(supportsMultipleSecureDecoders: Boolean): Int {
    // The format is built with an H.264 sample type, so the null check on sampleMimeType always
    // passes.
    try {
        val format = Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).build()
        if (format.sampleMimeType != null) {
            val mediaCodecInfos = MediaCodecUtil.getDecoderInfosSoftMatch(
                MediaCodecSelector.DEFAULT,
                format,
                supportsMultipleSecureDecoders,
                false
            )
            // Decoders without video capabilities or with no listed performance points are passed
            // over; the first decoder that lists points decides the result alone.
            for (i in mediaCodecInfos.indices) {
                val decoderInfo = mediaCodecInfos[i]
                val videoCapabilities = decoderInfo.capabilities?.videoCapabilities
                if (videoCapabilities != null) {
                    val supportedPerformancePoints = videoCapabilities.supportedPerformancePoints
                    if (supportedPerformancePoints == null || supportedPerformancePoints.isEmpty()) {
                        continue
                    }
                    val maxVideoSize = PerformancePoint(1280, 720, 60)
                    for (j in supportedPerformancePoints.indices) {
                        if (supportedPerformancePoints[j].covers(maxVideoSize)) {
                            return 2
                        }
                    }
                    return 1
                }
            }
        }
    } catch (e: MediaCodecUtil.DecoderQueryException) {
    }
    return 0
}

/**
 * Stores the activity weakly in a process-wide TaggedHolder, creating it on first use with the
 * "key_theme" preference (default -1), and wraps the activity in one of two themes chosen by
 * isNightMode.
 */
fun l(activity: FragmentActivity): ContextThemeWrapper {
    val holder = TaggedHolder.instance
    if (holder == null) {
        val created = TaggedHolder('\u0000', 22)
        created.themeMode = SettingsHolder.Companion.getInstance(activity).preferences.getInt("key_theme", -1)
        created.contextRef = WeakReference(activity)
        TaggedHolder.instance = created
    } else {
        holder.contextRef = WeakReference(activity)
    }
    val tagManager = TaggedHolder.instance!!
    val themeResId = if (tagManager.isNightMode()) 2132017593 else 2132017594
    return ContextThemeWrapper(activity, themeResId)
}

fun m(context: Context): Boolean =
    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * A null context gives false, as does a missing active network; both isConnected and a CONNECTED
 * state are required.
 */
fun n(context: Context?): Boolean {
    if (context == null) return false
    val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
    return networkInfo != null && networkInfo.isConnected && networkInfo.state == NetworkInfo.State.CONNECTED
}

fun Fragment.o(mediaList: ArrayList<MediaItem>, requestCode: Int) {
    j(enabled = false)
    val uris = f(mediaList)
    if (uris.isNotEmpty()) {
        val context = activity ?: return
        // Asks the user to grant write access to the uris, and the result is delivered with the
        // caller's requestCode.
        val pendingIntent = MediaStore.createWriteRequest(context.contentResolver, uris)
        startIntentSenderForResult(pendingIntent.intentSender, requestCode, null, 0, 0, 0, null)
    }
}

/**
 * Returns null when there is no context or no DBUtil instance. Otherwise it returns the planned
 * file path with the inserted uri, or with null when no capture could be started.
 */
fun Fragment.p(): kotlin.Pair<String, Uri?>? {
    var mediaUri: Uri? = null
    if (context == null || DBUtil.getInstance() == null) {
        return null
    }
    activity?.let { AdsHelper.getInstance(it.application).skipNextShow = true }
    val dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    // The folder falls back from DCIM/Camera to Pictures/Camera and then to the storage root.
    val cameraPath = if (dcimDirectory != null) {
        StringHelpers.concat3(dcimDirectory.path, File.separator, "Camera")
    } else {
        val picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (picturesDirectory != null) {
            StringHelpers.concat3(picturesDirectory.path, File.separator, "Camera")
        } else {
            Environment.getExternalStorageDirectory().path
        }
    }
    // The file name is the current millisecond time, for example 1700000000000.jpg.
    val fileName = "${System.currentTimeMillis()}.jpg"
    val directory = File(cameraPath)
    if (!directory.exists()) {
        directory.mkdir()
    }
    val imagePath = File(directory, fileName).path
    val cameraContext = context!!
    val displayName = File(imagePath).name
    var cameraIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    val contentResolver = cameraContext.contentResolver
    var insertedUri: Uri? = null
    if (contentResolver != null) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis())
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        // From Android Q onward the entry is placed by RELATIVE_PATH under DCIM/Camera, so
        // cameraPath only feeds the DATA column on older versions and the returned path.
        if (ConfigChecker.isAtLeastQ()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera")
        } else {
            values.put(MediaStore.MediaColumns.DATA, imagePath)
        }
        try {
            // Insert failures of these three kinds are swallowed and leave insertedUri null, which
            // leads to the "Open camera failed" toast.
            insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: IllegalArgumentException) {
        } catch (e: SecurityException) {
        } catch (e: UnsupportedOperationException) {
        }
    }
    // Without an inserted entry there is no output uri to hand to the camera.
    if (insertedUri != null) {
        cameraIntent!!.putExtra(MediaStore.EXTRA_OUTPUT, insertedUri)
    } else {
        cameraIntent = null
    }
    if (cameraIntent == null) {
        Toast.makeText(cameraContext, "Open camera failed", Toast.LENGTH_SHORT).show()
    } else {
        try {
            // Request code 23 returns the capture result to this fragment's onActivityResult.
            startActivityForResult(cameraIntent, 23, null)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(cameraContext, "Can't find camera", Toast.LENGTH_SHORT).show()
        }
        // The uri is read back from the intent even when no camera app was found, so the caller
        // still gets it after the toast.
        mediaUri = cameraIntent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
    }
    return kotlin.Pair(imagePath, mediaUri)
}


fun q(activity: FragmentActivity, mediaItem: MediaItem) {
    MediaPrinter(activity).let { dialog ->
        dialog.count = 1
        dialog.print(
            mediaItem.getMediaStoreUri(),
            mediaItem.displayName ?: activity.getString(2131951959)
        )
    }
}

// Reads a value of up to three bit fields; an all-ones field continues into the next one.
fun r(reader: ParsableBitArray, firstBits: Int, secondBits: Int, thirdBits: Int): Int {
    // Widths are capped at 31 because Int shifts use only the low five bits, so `1 shl 32` would
    // give 1. The escape sums are formed in Long first, so the fit flags passed to
    // AppUtils.checkNoOverflow are exact.
    Assertions.checkArgument(Math.max(Math.max(firstBits, secondBits), thirdBits) <= 31)
    // With widths 5, 8 and 16 (as y passes), the escape values are 31 and 255.
    val firstEscape = (1 shl firstBits) - 1
    val secondEscape = (1 shl secondBits) - 1
    val escapeSumLong = firstEscape.toLong() + secondEscape
    val escapeSum = escapeSumLong.toInt()
    AppUtils.checkNoOverflow(firstEscape, secondEscape, "checkedAdd", escapeSumLong == escapeSum.toLong())
    // The third range and total go through the same overflow check as the escape sum before any
    // bits are consumed.
    val thirdRange = 1 shl thirdBits
    val totalLong = escapeSum.toLong() + thirdRange
    AppUtils.checkNoOverflow(escapeSum, thirdRange, "checkedAdd", totalLong == totalLong.toInt().toLong())
    // Each stage returns -1 when too few bits remain, leaving the bits read so far consumed.
    if (reader.bitsLeft() < firstBits) {
        return -1
    }
    var readExtendedInt = reader.readBits(firstBits)
    // Example with 5, 8, 16: first field 31 reads 8 more; a second field of 10 gives 41, while 255
    // adds a third 16-bit field, so 31 + 255 + 7 gives 293.
    if (readExtendedInt == firstEscape) {
        if (reader.bitsLeft() < secondBits) {
            return -1
        }
        val second = reader.readBits(secondBits)
        readExtendedInt += second
        if (second == secondEscape) {
            if (reader.bitsLeft() < thirdBits) {
                return -1
            }
            readExtendedInt += reader.readBits(thirdBits)
        }
    }
    return readExtendedInt
}

// Reads a seek table block of 18-byte entries; a sample number of -1 ends the table early.
fun s(source: ParsableByteArray): FlacStreamMetadata.SeekTable {
    // The first byte is skipped, then a 24-bit block length follows.
    source.skipBytes(1)
    val length = source.readUnsignedInt24()
    val end = (source.position + length).toLong()
    // Each entry takes 18 bytes: an 8-byte sample number, an 8-byte offset and 2 skipped bytes, so
    // a length of 54 gives 3 entries.
    val count = length / 18
    var sampleNumbers = LongArray(count)
    var offsets = LongArray(count)
    for (index in 0 until count) {
        val sampleNumber = source.readLong()
        if (sampleNumber == -1L) {
            // The arrays are cut to the entries read so far, so a marker at index 0 gives empty
            // arrays.
            sampleNumbers = sampleNumbers.copyOf(index)
            offsets = offsets.copyOf(index)
            break
        }
        sampleNumbers[index] = sampleNumber
        offsets[index] = source.readLong()
        source.skipBytes(2)
    }
    // Moves to the block end whether the loop broke early or the length left a remainder, for
    // example length 40 reads 36 bytes and skips the last 4.
    source.skipBytes((end - source.position).toInt())

    return FlacStreamMetadata.SeekTable(sampleNumbers, offsets)
}

fun t(fragment: Fragment, mediaList: ArrayList<MediaItem>) {
    fragment.j(enabled = false)
    val uris = f(mediaList)
    if (uris.isNotEmpty()) {
        val context = fragment.activity ?: return
        // The false argument asks the platform to restore the items from the trash; the result
        // arrives with request code 7, and failures here are not caught.
        val pendingIntent = MediaStore.createTrashRequest(context.contentResolver, uris, false)
        fragment.startIntentSenderForResult(pendingIntent.intentSender, 7, null, 0, 0, 0, null)
    }
}

fun u(fragment: Fragment, mediaItem: MediaItem) {
    val display = Build.DISPLAY
    // On builds whose Build.DISPLAY contains this marker a helper receives a file path instead of
    // an intent; privatePath wins over recycledPath, and path is used otherwise.
    if (display.contains("Flyme", false)) {
        SetAsHelper.setAs(
            fragment,
            if (mediaItem.isPrivate) mediaItem.privatePath
            else if (mediaItem.isRecycled) mediaItem.recycledPath
            else mediaItem.path
        )
    } else {
        fragment.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_ATTACH_DATA).apply {
                    setDataAndType(mediaItem.getContentUri(), mediaItem.mimeType)
                    // Lets the chosen app read the content uri.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                },
                fragment.getString(2131951989)
            )
        )
    }
}

fun v(fragment: Fragment, mediaUris: ArrayList<Uri>) {
    fragment.context?.let { context ->
        if (mediaUris.size in 1..500) {
            Intent().apply {
                action = if (mediaUris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND
                if (mediaUris.size > 1) {
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, mediaUris)
                } else {
                    putExtra(Intent.EXTRA_STREAM, mediaUris[0])
                }
                type = "image/*"
                context.startActivity(Intent.createChooser(this, context.getString(2131952069)))
            }
        }
    }
}

fun w(fragment: Fragment, mediaUri: Uri?, mimeType: String?) {
    fragment.context?.let { context ->
        Intent(Intent.ACTION_SEND).apply {
            // A null uri or mime type is passed on unchanged to the chooser.
            putExtra(Intent.EXTRA_STREAM, mediaUri)
            type = mimeType
            context.startActivity(Intent.createChooser(this, context.getString(2131952069)))
        }
    }
}

fun x(reader: ParsableBitArray) {
    // Skips 3 and then 8 bits before the two presence flags.
    reader.skipBits(3)
    reader.skipBits(8)

    val hasIField = reader.readBit()
    val hasEField = reader.readBit()

    // Each flag that is set adds its own field: 5 bits for hasIField and 6 for hasEField.
    if (hasIField) {
        reader.skipBits(5)
    }

    if (hasEField) {
        reader.skipBits(6)
    }

}

fun y(reader: ParsableBitArray) {
    val mode = reader.readBits(2)
    var angleBits = 6

    // Mode 0 carries a fixed 6-bit field and no entries.
    if (mode == 0) {
        reader.skipBits(6)
        return
    }
    var indexBits = 5
    // r returns -1 when bits run out, so count becomes 0 and no entries are skipped. Mode 3 reads
    // the count but nothing after it.
    val count = r(reader, 5, 8, 16) + 1

    if (mode == 1) {
        reader.skipBits(count * 7)
    } else if (mode == 2) {
        val fine = reader.readBit()
        // The fine bit widens the index field from 5 to 7 bits and the angle field from 6 to 8,
        // and sets the scale to 1 instead of 5.
        val scale = if (fine) 1 else 5
        if (fine) {
            indexBits = 7
        }
        if (fine) {
            angleBits = 8
        }
        var index = 0
        while (index < count) {
            val angle: Int
            if (reader.readBit()) {
                reader.skipBits(7)
                angle = 0
            } else {
                // The index field is read only when the 2-bit value is 3, because && stops early;
                // one more bit follows only when the scaled index is non-zero.
                if (reader.readBits(2) == 3 && reader.readBits(indexBits) * scale != 0) {
                    reader.skipBit()
                }
                // With scale 5 a raw angle of 36 gives 180, which adds no extra bit here and
                // cannot skip the next entry.
                angle = reader.readBits(angleBits) * scale
                if (angle != 0 && angle != 180) {
                    reader.skipBit()
                }
                reader.skipBit()
            }
            // The following entry is skipped when this one says so.
            if (angle != 0 && angle != 180 && reader.readBit()) {
                index++
            }
            index++
        }
    }

}

fun FqName.z(base: FqName): FqName {
    // A name outside the base comes back unchanged; the '.' check means "a.bc" is not treated as
    // under "a.b", and a shorter name fails startsWith before the index is read.
    if (this != base && !base.isRoot()) {
        val name = this.asString()
        val baseName = base.asString()
        if (!name.startsWith(baseName) || name[baseName.length] != '.') {
            return this
        }
    }

    if (base.isRoot()) {
        return this
    }
    return if (this == base) {
        FqName.ROOT
    } else {
        // Drops the base and its dot, so "a.b.c" against "a.b" gives "c"; equal names give ROOT
        // and a root base returns the name itself.
        FqName(this.asString().substring(base.asString().length + 1))
    }
}
