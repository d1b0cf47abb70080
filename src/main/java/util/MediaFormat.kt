package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Texts of the gallery's media times: play times and the timeline's date labels. */
class MediaFormat {
    companion object {
        /** A play time in milliseconds as m:ss, or h:mm:ss from one hour up. */
        @JvmStatic
        fun formatDuration(durationMs: Long): String {
            val totalSeconds = (durationMs.coerceAtLeast(0L) + 500L) / 1000L
            val hours = totalSeconds / 3600L
            val minutes = totalSeconds / 60L % 60L
            val seconds = totalSeconds % 60L
            return if (hours > 0L) {
                String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.US, "%d:%02d", minutes, seconds)
            }
        }

        @JvmStatic
        fun formatTime(durationMs: Long): String = formatDuration(durationMs)

        /** The title of an item that has none: the day it was taken. */
        @JvmStatic
        fun formatTitle(timestamp: Long): String = format(timestamp, "yyyy/MM/dd")

        fun formatDay(timestamp: Long): String = format(timestamp, "yyyy-MM-dd")

        fun formatMonth(timestamp: Long): String = format(timestamp, "yyyy-MM")

        fun formatMonthTitle(timestamp: Long): String = format(timestamp, "MMMM yyyy")

        fun formatYear(timestamp: Long): String = format(timestamp, "yyyy")

        private fun format(timestamp: Long, pattern: String): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))
    }
}
