package statusbar

import android.content.Context

object StatusBarHelper {
    /** The status bar's height in pixels, from the system's dimension; 0 where it has none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
