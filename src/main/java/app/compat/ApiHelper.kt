/*
 * Static forwarding helpers over platform APIs, each returning or setting exactly one property or
 * call on its argument. @JvmStatic exposes them as plain static methods to Java callers. Nothing
 * here checks the platform version, so each call needs a device whose API level has the wrapped
 * member.
 */
package app.compat

import android.app.Application
import android.app.job.JobParameters
import android.content.Context
import android.graphics.drawable.Icon
import android.icu.text.DecimalFormatSymbols
import android.net.Network
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.PrecomputedText
import android.view.DisplayCutout
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import java.util.concurrent.Executor

object ApiHelper {

    /**
     * Handler.createAsync returns a handler whose messages are asynchronous, so synchronization
     * barriers on the looper do not hold them back.
     */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler{
        return Handler.createAsync(looper)
    }

    /**
     * Same call as createAsyncHandler; both return a new async handler for the looper.
     */
    @JvmStatic
    fun createAsyncHandlerFromLooper(looper: Looper): Handler{
        return Handler.createAsync(looper)
    }

    @JvmStatic
    fun getDigitStrings(symbols: DecimalFormatSymbols): Array<String>{
        return symbols.digitStrings
    }

    @JvmStatic
    fun getMainExecutor(context: Context): Executor{
        return context.mainExecutor
    }

    @JvmStatic
    fun getNetwork(parameters: JobParameters): Network {
        // The !! turns a job without a network into a NullPointerException instead of returning
        // null.
        return parameters.network!!
    }

    @JvmStatic
    fun getProcessName2(): String {
        return Application.getProcessName()
    }

    /**
     * Takes Any and casts it, so a non-Icon argument throws ClassCastException; the same holds for
     * the other icon getters.
     */
    @JvmStatic
    fun getIconResId(icon: Any): Int {
        return (icon as Icon).resId
    }

    @JvmStatic
    fun getIconResPackage(icon: Any): String {
        return (icon as Icon).resPackage
    }

    @JvmStatic
    fun getSafeInsetBottom(cutout: DisplayCutout): Int {
        return cutout.safeInsetBottom
    }

    @JvmStatic
    fun getSafeInsetLeft(cutout: DisplayCutout): Int {
        return cutout.safeInsetLeft
    }

    @JvmStatic
    fun getSafeInsetRight(cutout: DisplayCutout): Int {
        return cutout.safeInsetRight
    }

    @JvmStatic
    fun getSafeInsetTop(cutout: DisplayCutout): Int {
        return cutout.safeInsetTop
    }

    @JvmStatic
    fun getTextMetricsParams(view: AppCompatTextView): PrecomputedText.Params {
        return view.textMetricsParams
    }

    @JvmStatic
    fun getIconType(icon: Any): Int {
        return (icon as Icon).type
    }

    @JvmStatic
    fun getIconUri(icon: Any): Uri {
        return (icon as Icon).uri
    }

    @JvmStatic
    fun setFirstBaselineToTopHeight(view: TextView, firstBaselineToTopHeight: Int) {
        view.setFirstBaselineToTopHeight(firstBaselineToTopHeight)
    }

    @JvmStatic
    fun shouldShowMenuShortcutsWhenKeyboardPresent(view: ViewConfiguration): Boolean {
        return view.shouldShowMenuShortcutsWhenKeyboardPresent()
    }



}
