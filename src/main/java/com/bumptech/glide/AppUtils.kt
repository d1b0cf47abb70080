package com.bumptech.glide

import com.bumptech.glide.e_2.Companion.commit
import com.bumptech.glide.e_2.Companion.isAbstractApplication

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.media3.extractor.FlacFrameReader
import androidx.media3.extractor.FlacStreamMetadata
import androidx.work.Operation
import androidx.work.impl.OperationImpl
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.gms.internal.play_billing.CommonHelpers
import com.google.android.gms.tasks.Task
import display.WindowAttributesHelper
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlinx.coroutines.tasks.await
import net.fenvaro.android.xmlparser.activity.ReInstallActivity
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executor

abstract class AppUtils {

    /**
     * kind is set to 4 and never reassigned here, so toString always takes the describe() branch.
     */
    @JvmField
    val kind: Int = 4

    abstract fun describe(): String

    override fun toString(): String {
        return when (kind) {
            4 -> describe()
            else -> super.toString()
        }
    }

    companion object {

        const val NONE = 0

        /**
         * Returns `true` if [s] contains a letter or a character outside ASCII.
         */
        @JvmStatic
        fun containsLetterOrNonAscii(s: String): Boolean {
            // The loop stops at the first match. For example, "123" gives false, while "12a" and
            // "é" (code 233, which is 128 or more) give true. An empty string gives false.
            var found = false
            for (i in 0 until s.length) {
                val ch = s[i]
                if (ch.code >= 128 || Character.isLetter(ch)) {
                    found = true
                    break
                }
            }
            return found
        }

        @JvmStatic
        fun addFragment(
            activity: AppCompatActivity,
            fragment: androidx.fragment.app.Fragment,
            containerId: Int,
            tag: String?,
            addToBackStack: Boolean,
            allowStateLoss: Boolean
        ) {
            // allowStateLoss is passed straight to commit, and the tag also serves as the
            // back-stack entry name.
            val fragmentManager = activity.supportFragmentManager
            fragmentManager.commit(allowStateLoss) {
                add(containerId, fragment, tag)
                if (addToBackStack) addToBackStack(tag)
            }
        }

        // Bit 8 of mask selects addToBackStack; state loss is always allowed here.
        @JvmStatic
        fun addFragmentDefault(activity: AppCompatActivity, fragment: androidx.fragment.app.Fragment, containerId: Int, tag: String?, mask: Int) {
            // For example, mask 8 or 9 adds the fragment to the back stack, and mask 0 or 4 does
            // not.
            addFragment(activity, fragment, containerId, tag, (mask and 8) != 0, true)
        }

        /**
         * Returns the task's result, or suspends until the task completes.
         */
        @JvmStatic
        suspend fun awaitTask(task: Task<*>): Any? = task.await()

        /**
         * Checks a frame header read from [bytes] against [info], stores the frame's first sample
         * number in [sampleNumberRef] and verifies the header's CRC-8 byte.
         */
        @JvmStatic
        fun checkFrameHeader(
            bytes: ParsableByteArray,
            info: FlacStreamMetadata,
            frameStartMarker: Int,
            sampleNumberRef: FlacFrameReader.SampleNumberHolder
        ): Boolean {
            // The start position is kept so that the CRC can be computed over every header byte
            // read from here on.
            val position = bytes.position
            // The top 16 bits must equal frameStartMarker. Below them, bits 12–15 hold the
            // block-size key, 8–11 the sample-rate key, 4–7 the channel key, 1–3 the
            // bits-per-sample key, and bit 0 is reserved.
            val header = bytes.readUnsignedInt()
            val marker = header ushr 16
            if (marker != frameStartMarker.toLong()) {
                return false
            }
            // The lowest marker bit selects variable block size, where the coded number is already
            // a sample number. Otherwise it is a frame number.
            val variableBlockSize = (marker and 1L) == 1L
            val sampleRateKey = ((header shr 8) and 0xfL).toInt()
            val channelKey = ((header shr 4) and 0xfL).toInt()
            val blockSizeKey = ((header shr 12) and 0xfL).toInt()
            val bitsPerSampleKey = ((header shr 1) and 7L).toInt()
            val reservedBit = (header and 1L) == 1L
            // Channel keys 0–7 must equal channels − 1, keys 8–10 need exactly 2 channels, and
            // keys 11–15 fail. A bits-per-sample key of 0 defers to the stream info. A set
            // reserved bit rejects the frame.
            if ((if (channelKey <= 7) channelKey == info.channels - 1 else channelKey <= 10 && info.channels == 2)
                && (bitsPerSampleKey == 0 || bitsPerSampleKey == info.bitsPerSampleLookupKey) && !reservedBit
            ) {
                // The coded number is read only after the fixed four bytes, which keeps the byte
                // order of the header: number, optional block size, optional sample rate, then
                // CRC.
                val sampleNumber = try {
                    bytes.readUtf8EncodedLong()
                } catch (e: NumberFormatException) {
                    return false
                }
                // For fixed block size, frame number 3 with maxBlockSizeSamples 4096 gives sample
                // 12288. This is stored even if a later check returns false.
                sampleNumberRef.sampleNumber = if (!variableBlockSize) sampleNumber * info.maxBlockSizeSamples else sampleNumber
                val blockSize = readBlockSize(blockSizeKey, bytes)
                // readBlockSize returns −1 for key 0, and any block larger than the stream maximum
                // also rejects the frame.
                if (blockSize != -1 && blockSize <= info.maxBlockSizeSamples) {
                    // Key 0 takes the sample rate from the stream info, and keys 1–11 must match
                    // its lookup key. Key 12 reads kHz from one byte (44 → 44000), key 13 reads Hz
                    // from two bytes, key 14 reads tens of Hz (4410 → 44100), and key 15 fails.
                    if (sampleRateKey != 0) {
                        if (sampleRateKey <= 11) {
                            if (sampleRateKey != info.sampleRateLookupKey) {
                                return false
                            }
                        } else {
                            val sampleRate = info.sampleRate
                            if (sampleRateKey == 12) {
                                if (bytes.readUnsignedByte() * 1000 != sampleRate) {
                                    return false
                                }
                            } else {
                                if (sampleRateKey > 14) {
                                    return false
                                }
                                val value = bytes.readUnsignedShort()
                                if ((if (sampleRateKey == 14) value * 10 else value) != sampleRate) {
                                    return false
                                }
                            }
                        }
                    }
                    val crc = bytes.readUnsignedByte()
                    val end = bytes.position - 1
                    val data = bytes.data
                    // end is the index of the CRC byte just read, so the CRC covers the header
                    // from position up to that byte and leaves the CRC byte out.
                    val computed = Util.crc8(data, position, end, 0)
                    if (crc == computed) {
                        return true
                    }
                }
            }
            // On any false result the read position of bytes is left advanced, so callers must
            // restore it themselves.
            return false
        }

        @JvmStatic
        fun checkNoOverflow(a: Int, b: Int, methodName: String?, condition: Boolean) {
            // Throws only when condition is false, with a message built from methodName, a and b.
            if (!condition) {
                throw ArithmeticException(
                    CommonHelpers.appendAndBuild(StringBuilder("overflow: ").append(methodName).append("(").append(a).append(", "), b, ")")
                )
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Long, role: String?) {
            if (value < 0L) {
                // Zero passes. For example, value −1 with role "count" gives "count (-1) must be
                // >= 0".
                throw IllegalArgumentException("$role ($value) must be >= 0")
            }
        }

        @JvmStatic
        fun checkRoundingUnnecessary(condition: Boolean) {
            if (!condition) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        /**
         * Loads the WebView support library glue and returns its provider factory.
         */
        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun createWebViewProviderFactory(): InvocationHandler? {
            val loader: ClassLoader?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                loader = WebView.getWebViewClassLoader()
            } else {
                val factory = try {
                    val declaredMethod = WebView::class.java.getDeclaredMethod("getFactory")
                    declaredMethod.isAccessible = true
                    declaredMethod.invoke(null)
                } catch (e: NoSuchMethodException) {
                    // Reflection failures here are rethrown as RuntimeException, so the declared
                    // checked exceptions can come only from the final lookup and invoke.
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                loader = factory!!.javaClass.classLoader
            }
            // forName with initialize=false only loads the class, and the static invoke then runs
            // it. The result is cast to InvocationHandler, and a null result stays null.
            return Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader)
                .getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler?
        }

        @JvmStatic
        fun findAnnotation(annotations: Annotations, fqName: FqName): AnnotationDescriptor? {
            // Linear scan that returns the first descriptor with a matching fqName, or null when
            // none match, including for empty annotations.
            for (descriptor in annotations) {
                if (descriptor.fqName == fqName) {
                    return descriptor
                }
            }
            return null
        }

        /**
         * Opens the Play Store page of [packageName] with a toolbar referrer.
         * Opens this app's store page instead when the application check fails or Google Play is not installed.
         *
         * @param activity    Activity.
         * @param packageName Unique package name for app.
         */
        @JvmStatic
        fun openStorePage(activity: FragmentActivity, packageName: String?) {
            try {
                // Every step sits inside the try, so a failure such as a missing activity is only
                // printed and never reaches the caller.
                if (TextUtils.isEmpty(packageName)) {
                    Log.e("Promotion", "package name is empty or null")
                    return
                }
                if (!activity.application.isAbstractApplication) {
                    openMarketDetails(activity, activity.packageName)
                } else if (isPackageInstalled(activity, "com.android.vending")) {
                    val marketUri = "market://details?id=$packageName"
                    // %3D and %26 are the encoded '=' and '&', so the whole utm string stays
                    // inside the single referrer parameter.
                    val trackedUri = Uri.parse(
                        marketUri + "&referrer=utm_source%3Dacme_toolbar_" + com.facebook.appevents.j_2.k() +
                            "%26utm_medium%3Dclick_download"
                    )
                    val marketIntent = Intent(Intent.ACTION_VIEW)
                    marketIntent.data = trackedUri
                    marketIntent.setPackage("com.android.vending")
                    // Each store path here sets skipNextShow before launching. openMarketDetails
                    // sets it only when the application context is an Application.
                    AdsHelper.getInstance(activity.application).skipNextShow = true
                    activity.startActivity(marketIntent)
                } else {
                    openMarketDetails(activity, activity.packageName)
                    Log.e("Promotion", "Google Play not installed")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun openAppInStore(activity: Activity) {
            try {
                if (!activity.application.isAbstractApplication) {
                    openMarketDetails(activity, activity.packageName)
                } else if (isPackageInstalled(activity, "com.android.vending")) {
                    // Unlike openStorePage, this always targets this app's own package and adds no
                    // referrer.
                    val marketUri = "market://details?id=" + activity.packageName
                    val uri = Uri.parse(marketUri)
                    val marketIntent = Intent(Intent.ACTION_VIEW)
                    marketIntent.data = uri
                    marketIntent.setPackage("com.android.vending")
                    AdsHelper.getInstance(activity.application).skipNextShow = true
                    activity.startActivity(marketIntent)
                } else {
                    openMarketDetails(activity, activity.packageName)
                }
            } catch (e: java.lang.Exception) {
                Log.i("Promotion", "Intent application details error, now intent to google play")
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun hasAnnotation(annotations: Annotations, fqName: FqName): Boolean {
            return annotations.findAnnotation(fqName) != null
        }

        /**
         * Lets the activity draw behind the system bars, colours them from the theme and sets
         * light or dark bar icons. Bit 4 of [mask] resets [keepNavigationSpace] to `false`.
         */
        @JvmStatic
        fun applySystemBarStyle(activity: AppCompatActivity, isDark: Boolean, keepNavigationSpace: Boolean, mask: Int) {
            // For example, mask 4 forces keepNavigation to false, so the layout also extends
            // behind the navigation bar whatever keepNavigationSpace says.
            val keepNavigation = if ((mask and 4) != 0) false else keepNavigationSpace
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = activity.window.decorView
            val systemUiVisibility = decorView.systemUiVisibility
            // LAYOUT_FULLSCREEN lays out behind the status bar, LAYOUT_HIDE_NAVIGATION also behind
            // the navigation bar
            var flags = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (!keepNavigation) {
                // This rebuilds from systemUiVisibility rather than adding to flags, which gives
                // the same bits plus HIDE_NAVIGATION.
                flags = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
            // The light-icon branch below builds from flags, not stableFlags, but it adds
            // LAYOUT_STABLE too, so LAYOUT_STABLE is set in both cases.
            val stableFlags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val sdkInt = Build.VERSION.SDK_INT
            // LIGHT_STATUS_BAR and LIGHT_NAVIGATION_BAR request dark icons on the status and
            // navigation bars
            val barFlags = if (isDark) {
                stableFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            // Dark mode clears both light-bar flags, which gives light icons. Otherwise both are
            // set.
            decorView.systemUiVisibility = if (isDark) barFlags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv() else barFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The same themed colour is applied to both bars. recycle() must follow getColor
            // because the TypedArray is pooled.
            val array = activity.obtainStyledAttributes(intArrayOf(2130970151))
            val color = array.getColor(0, -65281)
            array.recycle()
            activity.window.navigationBarColor = color
            activity.window.statusBarColor = color
            // From P onward the window's attributes go through WindowAttributesHelper.configure,
            // and assigning them back applies the change to the window.
            if (sdkInt >= Build.VERSION_CODES.P) {
                val attributes = activity.window.attributes
                WindowAttributesHelper.configure(attributes)
                activity.window.attributes = attributes
            }
        }

        /**
         * Opens the store page of the given package through a `market://` link,
         * letting the system choose the app that handles it.
         *
         * @param context     Context.
         * @param packageName Unique package name for app.
         */
        @JvmStatic
        fun openMarketDetails(context: Context, packageName: String?) {
            try {
                // A null packageName becomes the text "null" in the URI. No target package is set,
                // so any app that handles market links may open it.
                val uri = Uri.parse("market://details?id=$packageName")
                val marketIntent = Intent(Intent.ACTION_VIEW)
                marketIntent.data = uri
                val application = context.applicationContext as? Application
                if (application != null) {
                    AdsHelper.getInstance(application).skipNextShow = true
                }
                context.startActivity(marketIntent)
            } catch (anfe: Exception) {
                anfe.printStackTrace()
            }
        }

        /**
         * Opens the Play Store page of the given package, adding the referrer as utm_source when it is set.
         * Falls back to [openMarketDetails] when Google Play is not installed.
         *
         * @param context     Context.
         * @param packageName Unique package name for app.
         * @param referrer    identifier
         */
        @JvmStatic
        fun openMarketWithReferrer(context: Context, packageName: String?, referrer: String?) {
            try {
                if (!isGooglePlayInstalled(context)) {
                    openMarketDetails(context, packageName)
                } else {
                    val uri: Uri
                    val marketUri = "market://details?id=$packageName"
                    uri = if (TextUtils.isEmpty(referrer)) {
                        Uri.parse(marketUri)
                    } else {
                        Uri.parse("$marketUri&referrer=utm_source%3D$referrer%26utm_medium%3Dclick_download")
                    }
                    val marketIntent = Intent(Intent.ACTION_VIEW)
                    marketIntent.data = uri
                    marketIntent.setPackage("com.android.vending")
                    val application = context.applicationContext as? Application
                    if (application != null) {
                        AdsHelper.getInstance(application).skipNextShow = true
                    }
                    context.startActivity(marketIntent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun openStoreListing(activity: Activity, packageName: String?) {
            // An empty name only logs. When the application check fails, this app's own page opens
            // instead of packageName's.
            if (TextUtils.isEmpty(packageName)) {
                Log.e("Promotion", "package name is empty or null")
            } else if (activity.application.isAbstractApplication) {
                try {
                    AdsHelper.getInstance(activity.application).skipNextShow = true
                    val marketUri = "market://details?id=$packageName"
                    val marketIntent = Intent(Intent.ACTION_VIEW)
                    marketIntent.data = Uri.parse(marketUri)
                    marketIntent.setPackage("com.android.vending")
                    AdsHelper.getInstance(activity.application).skipNextShow = true
                    activity.startActivity(marketIntent)
                } catch (exception: Exception) {

                    exception.printStackTrace()
                }
            } else {
                openMarketDetails(activity, activity.packageName)
            }
        }

        /**
         * Returns `true` if the package has a launch intent on the user's device. Returns `false` otherwise.
         *
         * @param context     Context.
         * @param packageName Unique package name for app.
         */
        @JvmStatic
        fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
            // A null context or an empty name logs and returns false.
            if (context == null || TextUtils.isEmpty(packageName)) {
                Log.e("Promotion", "Context is null or package name is empty")
                return false
            }

            val packageManager = context.applicationContext.packageManager
            // Only launchable packages count, so an installed package without a launcher activity
            // is reported as not installed.
            val intent = packageManager.getLaunchIntentForPackage(packageName!!)
            return intent != null
        }

        /**
         * Returns `true` if the Play Store is installed on user's device. Returns `false` otherwise.
         *
         * @param context Context.
         */
        @JvmStatic
        fun isGooglePlayInstalled(context: Context?): Boolean {
            if (context == null) {
                Log.e("Promotion", "Context is null")
                return false
            }
            return isPackageInstalled(context, "com.android.vending")
        }

        @JvmStatic
        fun executeAsync(executor: Executor, block: () -> Unit): Operation {
            // The Operation is returned at once and gets its final state later on the executor's
            // thread. Catching Throwable records errors as FAILURE instead of letting them reach
            // the executor.
            val operation = OperationImpl()
            executor.execute {
                try {
                    block()
                    operation.markState(Operation.SUCCESS)
                } catch (t: Throwable) {
                    operation.markState(Operation.State.FAILURE(t))
                }
            }
            return operation
        }

        /**
         * Returns the block size for the given header key, reading it from [bytes] for keys 6 and 7,
         * or -1 for an unknown key.
         */
        @JvmStatic
        fun readBlockSize(key: Int, bytes: ParsableByteArray): Int {
            // For example, key 1 gives 192, key 3 gives 576 shl 1 = 1152, key 8 gives 256 and key
            // 15 gives 32768. Keys 6 and 7 read one or two more bytes and add 1, so byte 255 gives
            // 256.
            return when (key) {
                1 -> 192
                2, 3, 4, 5 -> 576 shl (key - 2)
                6 -> bytes.readUnsignedByte() + 1
                7 -> bytes.readUnsignedShort() + 1
                8, 9, 10, 11, 12, 13, 14, 15 -> 256 shl (key - 8)
                else -> -1
            }
        }

        /**
         * Unless a task already shows [ReInstallActivity], finishes all app tasks, opens
         * [ReInstallActivity] when any task had a component and exits the process.
         */
        @JvmStatic
        fun exitToReinstallScreen(context: Context) {
            // The first pass only looks for a task whose base component is ReInstallActivity. If
            // one is found, the method returns without finishing tasks or exiting.
            val appTasks = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks
            var found = false
            try {
                for (task in appTasks) {
                    if (task.taskInfo != null && task.taskInfo.baseIntent != null &&
                        task.taskInfo.baseIntent.component != null
                    ) {
                        val className = task.taskInfo.baseIntent.component!!.className
                        if (ReInstallActivity::class.java.name == className) {
                            found = true
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!found) {
                // hasTask is worked out before any task is finished, because finishAndRemoveTask
                // removes the task info that the check reads.
                var hasTask = false
                try {
                    for (task in appTasks) {
                        if (task.taskInfo != null && task.taskInfo.baseIntent != null &&
                            task.taskInfo.baseIntent.component != null
                        ) {
                            hasTask = true
                            break
                        }
                    }
                    for (task in appTasks) {
                        task.finishAndRemoveTask()
                    }
                    if (hasTask) {
                        // The component is enabled before the start intent is sent, so the
                        // activity can be launched.
                        context.packageManager
                            .setComponentEnabledSetting(ComponentName(context, ReInstallActivity::class.java), 1, 1)
                        val intent = Intent(context, ReInstallActivity::class.java)
                        intent.addFlags(884998144)
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs whenever no reinstall task was found, even if finishing tasks or starting
                // the activity threw.
                System.exit(0)
            }
        }
    }
}
