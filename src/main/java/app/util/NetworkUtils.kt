package app.util

import android.content.Context
import util.ShopUtils

/** The network check under the name the shop tiles' taps call it by; ShopUtils does the work. */
object NetworkUtils {
    @JvmStatic
    fun isAvailable(context: Context?): Boolean = ShopUtils.isNetworkAvailable(context)
}
