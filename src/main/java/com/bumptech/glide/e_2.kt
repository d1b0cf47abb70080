/*
 * Holds a set of unrelated helpers on an abstract base whose subclasses supply view opacity access
 * and may override client building. Poster JSON is parsed top-down: parseLayer builds one layer
 * and calls parseBaseItem for each image and parseTextItem for each text entry, then reads path
 * shapes itself. Other companion members cover fragment transactions, app and URI checks, moving
 * WorkManager database files, padding an AnimatorSet, and reading fields from byte buffers. The
 * two buildClient overloads form a chain: the first casts its listeners and forwards to the
 * second, which throws unless a subclass overrides it.
 */
package com.bumptech.glide

import androidx.media3.common.ParserException
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.work.Logger
import androidx.work.impl.model.KindPair
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.fenvaro.promotion.ads.helper.ItemSelectListener
import androidx.media3.common.util.ParsableByteArray
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.ClientSettings
import poster.PosterImage
import poster.PosterLayout
import poster.PosterPath
import poster.PosterText
import java.io.File
import java.util.ArrayList
import net.fenvaro.android.xmlparser.activity.ExitRateActivity
import net.fenvaro.android.xmlparser.application.AbstractApplication

abstract class e_2 {
    /**
     * Subclasses decide how opacity is read from a view; setOpacity is the matching writer and
     * takes the same range the getter returns.
     */
    abstract fun getOpacity(target: View): Float

    abstract fun setOpacity(target: View, value: Float)

    companion object {
        @JvmField
        var workModel: KindPair? = null

        @JvmField
        var cachedFlag: Boolean? = null

        // Reads with fastjson's primitive getters, which yield 0 for absent keys, so a missing
        // field produces a zero-placed, zero-sized image rather than an error.
        fun parseBaseItem(itemJson: JSONObject): PosterImage {
            val id = itemJson.getIntValue("Id")
            val x = itemJson.getFloatValue("X")
            val y = itemJson.getFloatValue("Y")
            val rotate = itemJson.getFloatValue("Rotate")
            val width = itemJson.getFloatValue("Width")
            val height = itemJson.getFloatValue("Height")
            return PosterImage(id, x, y, rotate, width, height, 0)
        }

        // Id, ParentWidth and ParentHeight are assigned to non-null Int, so if any is absent the
        // platform value is null and the assignment throws; the method returns null only when the
        // Image array is absent, and an empty Image array still yields a layer.
        fun parseLayer(layerJson: JSONObject): PosterLayout? {
            val id: Int = layerJson.getInteger("Id")
            val icon = layerJson.getString("Icon")
            val imageArray = layerJson.getJSONArray("Image")
            val textArray = layerJson.getJSONArray("Text")
            val layerWidth: Int = layerJson.getInteger("ParentWidth")
            val layerHeight: Int = layerJson.getInteger("ParentHeight")
            val pathArray = layerJson.getJSONArray("PathShape")

            imageArray?.let { imageList ->
                val layer = PosterLayout(id)
                layer.icon = icon
                layer.width = layerWidth
                layer.height = layerHeight
                // The count is stored as text, so a layer with three images gets "3"; text and
                // path entries are not counted here.
                layer.materialNum = imageList.size.toString()
                //图层的图片
                for (j in 0 until imageList.size) {
                    val imageJson = imageList.getJSONObject(j)
                    val baseItem = parseBaseItem(imageJson)
                    // Each image goes both into the ordered image list and into the layer's
                    // id-keyed registry through addItem.
                    layer.imageItem.add(baseItem)
                    layer.addItem(baseItem.id, baseItem)
                }
                //图层的文字
                for (k in 0 until (textArray?.size ?: 0)) {
                    val imageJson = textArray.getJSONObject(k)
                    val textItem = parseTextItem(imageJson)
                    layer.text.add(textItem)
                    layer.addItem(textItem.id, textItem)
                }
                //图层的PathShape
                pathArray?.let {
                    for (k in 0 until pathArray.size) {
                        val pathItem = pathArray.getJSONObject(k)
                        // This local id shadows the layer id inside the loop; the path's own Id is
                        // what gets registered with addItem.
                        val id = pathItem.getIntValue("Id")
                        val path = pathItem.getString("Path")
                        // Every path receives the layer's parent width and height, not a size of
                        // its own.
                        val posterPath = PosterPath(path, id, layerWidth, layerHeight)
                        layer.pathShape.add(posterPath)
                        layer.addItem(id, posterPath)
                    }
                }
                return layer
            }
            return null
        }

        // Position and size are parsed the same way as in parseBaseItem; string fields come back
        // null when absent, while integer fields default to 0.
        fun parseTextItem(itemJson: JSONObject): PosterText {
            val id = itemJson.getIntValue("Id")
            val x = itemJson.getFloatValue("X")
            val y = itemJson.getFloatValue("Y")
            val rotate = itemJson.getFloatValue("Rotate")
            val width = itemJson.getFloatValue("Width")
            val height = itemJson.getFloatValue("Height")
            val color = itemJson.getString("Color")
            val textSize = itemJson.getIntValue("Size")
            val textFont = itemJson.getString("TextFont")
            val textContent = itemJson.getString("Content")
            val contentType = itemJson.getIntValue("ContentType")
            val timeType = itemJson.getString("TimeType")
            val textLong = itemJson.getIntValue("TextLong")
            val align = itemJson.getString("Align")
            val isEdit = itemJson.getBoolean("IsEdit")
            val isChange = itemJson.getBoolean("IsChange")
            val maxWidth = itemJson.getIntValue("MaxWidth")
            // The base constructor receives only the geometry, so every text-specific property is
            // assigned afterwards.
            val posterText = PosterText(id, x, y, rotate, width, height, 0)
            posterText.let {
                it.textSize = textSize
                it.textColor = color
                it.textFont = textFont
                it.textContent = textContent
                it.textContentType = contentType
                it.timeType = timeType
                it.textLong = textLong
                it.align = align
                it.isEdit = isEdit
                it.isChange = isChange
                it.maxWidth = maxWidth
            }
            return posterText
        }

        inline fun FragmentManager.forEachFragment(block: (Fragment) -> Unit) {
            fragments.forEach { fragment ->
                block.invoke(fragment)
            }
        }

        // Animations are cleared first, so a transaction without enterWithAnim never inherits
        // animations; block runs last, so it can still override whatever was set here.
        fun FragmentManager.commit(
            enterWithAnim: Boolean,
            block: FragmentTransaction.() -> Unit
        ) {
            beginTransaction().apply {
                setCustomAnimations(0, 0, 0, 0)
                if (enterWithAnim) {
                    // The four values fill setCustomAnimations' enter, exit, popEnter and popExit
                    // slots in that order.
                    setCustomAnimations(2130771970, 2130771969,
                        2130771968, 2130771973)
                }
                // commitAllowingStateLoss commits even after the host state is saved, at the cost
                // that the change can be lost if that state is later restored.
                block()
            }.commitAllowingStateLoss()
        }

        // Looks up the icon of the activity's own package.
        fun getAppIcon(mActivity: ExitRateActivity): Drawable {
            var info: ApplicationInfo? = null
            var packageManager: PackageManager? = null
            try {
                packageManager = mActivity.applicationContext.packageManager
                // If the lookup throws NameNotFoundException, info stays null and the non-null
                // assertion in the return statement throws instead.
                info = packageManager!!.getApplicationInfo(mActivity.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                // Lookup failure is ignored
            }
            return packageManager!!.getApplicationIcon(info!!)
        }

        val Application.isAbstractApplication get() = this is AbstractApplication
        // Both an exception from getApplication and a result that is not an AbstractApplication,
        // null included, give false; the exception is printed rather than passed on.
        val abstractApplicationInitialized
            get() = try {
                AbstractApplication.getApplication() is AbstractApplication
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        // A null Uri yields false; otherwise both the content scheme and the MediaStore authority
        // must match.
        val Uri?.isMediaStoreUri get() = this?.let { uri ->
            uri.scheme == ContentResolver.SCHEME_CONTENT && uri.authority == MediaStore.AUTHORITY
        } ?: false

        val Context.isRtl: Boolean get() {
            val config = resources.configuration
            // Only the first, highest-priority locale of the configuration decides the direction.
            val locale = config.locales[0]

            return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
        }

        // Number of bits needed to represent a positive value; 0 for zero or negative input
        fun bitLength(value: Int): Int {
            // For 5 (binary 101) the loop shifts 5, 2, 1 and stops at 0, returning 3.
            var remaining = value
            var bits = 0
            while (remaining > 0) {
                bits++
                remaining = remaining ushr 1
            }
            return bits
        }

        // Runs only when the old main database file exists; it then moves the main file and its
        // -journal, -shm and -wal companions into noBackupFilesDir under the same names.
        fun migrateWorkDatabase(context: Context) {
            val oldDatabase = context.getDatabasePath("androidx.work.workdb")
            if (oldDatabase.exists()) {
                val tag = Logger.tagWithPrefix("WrkDbPathHelper")
                Logger.get().debug(tag, "Migrating WorkDatabase to the no-backup directory")
                val oldWorkDatabase = context.getDatabasePath("androidx.work.workdb")
                val newWorkDatabase = File(context.noBackupFilesDir, "androidx.work.workdb")
                // associate builds an insertion-ordered map, so the companion files are handled
                // first and the main database pair, added by plus, comes last.
                arrayOf("-journal", "-shm", "-wal").associate { suffix ->
                    val oldFile = File(oldWorkDatabase.path + suffix)
                    val newFile = File(newWorkDatabase.path + suffix)
                    Pair(oldFile, newFile)
                }.plus(Pair(oldWorkDatabase, newWorkDatabase)).forEach { (oldFile, newFile) ->
                    if (oldFile.exists()) {
                        if (newFile.exists()) {
                            Logger.get().warning(tag, "Over-writing contents of $newFile")
                        }
                        val renamed = oldFile.renameTo(newFile)
                        if (renamed) {
                            Logger.get().debug(tag, "Migrated $oldFile" + "to $newFile")
                        } else {
                            Logger.get().debug(
                                tag,
                                "Renaming $oldFile to $newFile failed"
                            )
                        }
                    }
                }
            }
        }
        // Finds the latest end time across the animators, startDelay plus duration, and prepends a
        // do-nothing ValueAnimator lasting that long, so the set contains a member spanning the
        // whole run.
        fun playAnimatorsTogether(animatorSet: AnimatorSet, animatorList: ArrayList<Animator>) {
            var dummyDuration = 0L
            // With delay 100 and duration 300 on one animator and 0 and 250 on another, the result
            // is 400; an empty list gives 0.
            animatorList.forEach { animator ->
                dummyDuration =
                    maxOf(dummyDuration, animator.startDelay + animator.duration)
            }
            // Inserting at index 0 changes the caller's list, which grows by one element.
            animatorList.add(0, ValueAnimator.ofInt(0, 0).apply {
                duration = dummyDuration
            })
            animatorSet.playTogether(animatorList)
        }

        // Every rejection path returns the same constant, so callers cannot tell which check
        // failed.
        fun readPacketTimestamp(packet: ParsableByteArray, startOfPacket: Int, pid: Int): Long {
            // The position is reset to startOfPacket, and the header is read as four big-endian
            // bytes, so at least five bytes are required.
            packet.setPosition(startOfPacket)
            if (packet.bytesLeft() < 5) {
                return -9223372036854775807L
            }
            val header = packet.readInt()
            if ((header and 0x800000) != 0) {
                return -9223372036854775807L
            }
            // The bits selected by 0x1fff00, shifted down by 8, must equal the requested pid.
            if (((header and 0x1fff00) shr 8) != pid) {
                return -9223372036854775807L
            }
            // The conditions short-circuit, so each readUnsignedByte runs only if every earlier
            // test passed, and the buffer position depends on how far the checks got.
            if ((header and 0x20) != 0 && packet.readUnsignedByte() >= 7 && packet.bytesLeft() >= 7 &&
                (packet.readUnsignedByte() and 0x10) == 16
            ) {
                val timestampBytes = ByteArray(6)
                // Six bytes are consumed even though only the first five contribute to the value.
                packet.readBytes(timestampBytes, 0, 6)
                // 33-bit value: the first four bytes plus the top bit of the fifth
                return ((timestampBytes[0].toLong() and 0xffL) shl 25) or
                    ((timestampBytes[1].toLong() and 0xffL) shl 17) or
                    ((timestampBytes[2].toLong() and 0xffL) shl 9) or
                    ((timestampBytes[3].toLong() and 0xffL) shl 1) or
                    ((timestampBytes[4].toLong() and 0xffL) shr 7)
            }
            return -9223372036854775807L
        }

        @Throws(ParserException::class)
        fun readVorbisCommentHeader(
            data: ParsableByteArray,
            hasHeader: Boolean,
            hasFramingBit: Boolean
        ): ItemSelectListener {
            if (hasHeader) {
                // Runs with quiet set to false, so a wrong type byte or a missing marker throws
                // instead of returning false.
                verifyVorbisHeader(3, data, false)
            }
            // Leading string is read and skipped
            data.readString(data.readLittleEndianUnsignedInt().toInt())
            // The count is an unsigned 32-bit value held in a Long, so it cannot wrap negative.
            val length = data.readLittleEndianUnsignedInt()
            // Each comment is preceded by a four-byte length field
            if (length < 0 || length > data.bytesLeft() / 4) {
                throw ParserException.createForMalformedContainer("invalid comment count: $length", null)
            }
            val comments = arrayOfNulls<String>(length.toInt())
            var i = 0
            while (i < length) {
                comments[i] = data.readString(data.readLittleEndianUnsignedInt().toInt())
                i++
            }
            // Only the low bit of the byte after the last comment is tested.
            if (hasFramingBit && (data.readUnsignedByte() and 1) == 0) {
                throw ParserException.createForMalformedContainer("framing bit expected to be set", null)
            }
            return ItemSelectListener(comments, 15)
        }

        @Throws(ParserException::class)
        fun verifyVorbisHeader(headerType: Int, data: ParsableByteArray, quiet: Boolean): Boolean {
            // Seven bytes cover the type byte plus the six marker characters.
            if (data.bytesLeft() < 7) {
                if (!quiet) {
                    throw ParserException.createForMalformedContainer("too short header: " + data.bytesLeft(), null)
                }
                return false
            }
            // Each check consumes bytes even when it fails, so after a false return the position
            // is left partway through the header.
            if (data.readUnsignedByte() != headerType) {
                if (!quiet) {
                    throw ParserException.createForMalformedContainer("expected header type " + Integer.toHexString(headerType), null)
                }
                return false
            }
            // ASCII 'v', 'o', 'r', 'b', 'i', 's'
            if (data.readUnsignedByte() == 118 && data.readUnsignedByte() == 111 &&
                data.readUnsignedByte() == 114 && data.readUnsignedByte() == 98 &&
                data.readUnsignedByte() == 105 && data.readUnsignedByte() == 115
            ) {
                return true
            }
            // With quiet set, every failure returns false instead of throwing, so callers can
            // probe a buffer without catching exceptions.
            if (!quiet) {
                throw ParserException.createForMalformedContainer("expected characters 'vorbis'", null)
            }
            return false
        }
    }

    open fun buildClient(
        context: Context,
        looper: Looper,
        settings: ClientSettings,
        options: Any?,
        callbacks: GoogleApiClient.ConnectionCallbacks,
        listener: GoogleApiClient.OnConnectionFailedListener
    ): Api.Client {
        // The casts throw ClassCastException if the supplied listeners do not also implement the
        // internal ConnectionCallbacks and OnConnectionFailedListener interfaces.
        return buildClient(
            context, looper, settings, options,
            callbacks as ConnectionCallbacks, listener as OnConnectionFailedListener
        )
    }

    open fun buildClient(
        context: Context,
        looper: Looper,
        settings: ClientSettings,
        options: Any?,
        callbacks: ConnectionCallbacks,
        listener: OnConnectionFailedListener
    ): Api.Client {
        // A subclass must override this overload, or the first one, before buildClient can
        // succeed.
        throw UnsupportedOperationException("buildClient must be implemented")
    }
}
