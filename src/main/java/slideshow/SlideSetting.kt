/*
 * Reads and writes each slideshow setting straight through a private preferences file named
 * slideshow. A getter sees the last setter's value at once, while apply writes it to disk in the
 * background. Unset values give 3000 milliseconds and include both photos and videos.
 */
package slideshow

import android.content.Context

/**
 * The slideshow's settings, kept in preferences: the time each item shows, and
 * whether photos and videos are included.
 */
class SlideSetting private constructor(private val context: Context) {
    private val preferences = context.getSharedPreferences("slideshow", Context.MODE_PRIVATE)

    var interval: Long
        get() = preferences.getLong("interval", 3000L)
        set(value) = preferences.edit().putLong("interval", value).apply()

    var includeImages: Boolean
        get() = preferences.getBoolean("include_images", true)
        set(value) = preferences.edit().putBoolean("include_images", value).apply()

    var includeVideos: Boolean
        get() = preferences.getBoolean("include_videos", true)
        set(value) = preferences.edit().putBoolean("include_videos", value).apply()

    companion object {
        // Returns a new wrapper on the application context on each call, never null; every wrapper
        // reads the same named preferences.
        @JvmStatic
        fun get(context: Context): SlideSetting? = SlideSetting(context.applicationContext)
    }
}
