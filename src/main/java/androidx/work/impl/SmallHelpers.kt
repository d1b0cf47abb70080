package androidx.work.impl

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Data
import java.util.Locale

/**
 * Small helpers that the minifier put together: the gallery pagers' setup, the video editor's time
 * labels, a stack trace as text for the event log, and the size check of a work's input data.
 */
object SmallHelpers {
    /** Turns off the over-scroll glow of the pager's own RecyclerView (its first child). */
    @JvmStatic
    fun disableOverScroll(viewPager: ViewPager2) {
        (viewPager.getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
    }

    /** [ms] as "mm:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun formatPlayTime(ms: Long, locale: Locale): String {
        val seconds = ms / 1000
        val hours = seconds / 3600
        return if (hours > 0) {
            String.format(locale, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(locale, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }

    @JvmStatic
    fun m(e: Throwable): String = e.stackTraceToString()

    /** Serializes [data], which throws when it is over [Data.MAX_DATA_BYTES]. */
    @JvmStatic
    fun toByteArray(data: Data): ByteArray = Data.toByteArrayInternal(data)
}
