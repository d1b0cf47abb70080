package util

import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock

/**
 * The sticker shop's shared settings and checks: the shops' colour style ("default" or "white"),
 * whether a network is up, and a guard against a second tap too soon after the first.
 */
object ShopUtils {

    @JvmField
    var styleType: String? = "default"

    private var lastClickTime = 0L

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val connManager = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val networkInfo = connManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isAvailable
    }

    /** True when the last tap was less than interval ms ago; a tap let through is remembered. */
    @JvmStatic
    fun isFastClick(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < interval) {
            return true
        }
        lastClickTime = now
        return false
    }
}
