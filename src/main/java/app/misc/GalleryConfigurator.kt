/*
 * Gathers small gallery-related helpers: comparing picked items by media type, summarising a list
 * preference, starting a worker thread, lazily creating the shared GalleryManager and opening the
 * gallery picker. The type given at construction decides which item class isSameItem compares. The
 * companion also parses an error-code map from JSON and logs SDK initialisation results.
 */
package app.misc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.Preference.SummaryProvider
import app.compare.ContentComparator
import app.errors.ErrorProvider
import app.matching.ItemMatcher
import app.media.dispatch.TaskResult
import app.media.dispatch.TaskStarter
import app.threads.WorkerThread
import app.time.TimeProvider
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.GalleryManager
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import org.json.JSONObject

/**
 * Gallery selection helpers plus the shared singletons for Facebook request
 * error classification and SDK initialisation logging.
 */
class GalleryConfigurator(@JvmField val type: Int) : TimeProvider,
    ItemMatcher, TaskStarter, SummaryProvider<Preference>, ErrorProvider, ContentComparator {

    /**
     * The owner argument is ignored; only type is kept.
     */
    constructor(owner: Any?, type: Int) : this(type)

    /**
     * The lock is this instance's monitor, so the create-once check is serialised only among calls
     * on the same GalleryConfigurator.
     */
    @Synchronized
    fun getGalleryManager(): GalleryManager {
        if (GalleryManager.instance == null) {
            GalleryManager.instance = GalleryManager()
        }
        return GalleryManager.instance!!
    }

    /**
     * Wall-clock milliseconds, which can jump when the device clock is changed.
     */
    override fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Type 3 compares ImageItem instances and every other type compares VideoItem instances, both
     * by equals. An argument of the other class, or a null, throws at the cast.
     */
    override fun isSameItem(first: Any?, second: Any?): Boolean {
        return when (type) {
            3 -> (first as ImageItem) == (second as ImageItem)
            else -> (first as VideoItem) == (second as VideoItem)
        }
    }

    /**
     * Shows the string resource when the selected entry is null or empty.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        val listPreference = preference as ListPreference
        return if (TextUtils.isEmpty(listPreference.entry)) {
            listPreference.context.getString(2131952839)
        } else {
            listPreference.entry
        }
    }

    /**
     * Starts a new thread on each call and returns SUCCESS at once, without waiting for the thread
     * or reflecting how it ends.
     */
    override fun startBackgroundTask(listenerKey: String): TaskResult {
        WorkerThread(listenerKey, 2).start()
        return TaskResult.SUCCESS
    }

    companion object {
        @JvmField
        var instance: GalleryConfigurator? = null

        @JvmStatic
        fun onInitFailed(errMsg: String) {
            // Both callbacks only write a debug-level log under the same tag.
            Log.d("FuSdkInitConfigurator", "onFail:$errMsg")
        }

        @JvmStatic
        fun onInitSucceeded(msg: String) {
            Log.d("FuSdkInitConfigurator", "success:$msg")
        }

        /**
         * Reads the "items" array into a map of error code to its non-zero subcodes
         * (null when an item lists none); returns null when there are no items.
         */
        @JvmStatic
        fun parseErrorCodeMap(json: JSONObject): HashMap<Int, Set<Int>?>? {
            // Example: items [{code:190, subcodes:[0,463]}, {code:0}, {code:4}] gives {190: {463},
            // 4: null}. Non-object entries and code 0 are skipped, and a missing or empty "items"
            // gives null instead of an empty map.
            val items = json.optJSONArray("items")
            if (items == null || items.length() == 0) return null
            val map = HashMap<Int, Set<Int>?>()
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                val code = item.optInt("code")
                if (code == 0) continue
                var subcodes: HashSet<Int>? = null
                val subcodeJson = item.optJSONArray("subcodes")
                if (subcodeJson != null && subcodeJson.length() > 0) {
                    subcodes = HashSet()
                    for (j in 0 until subcodeJson.length()) {
                        val subcode = subcodeJson.optInt(j)
                        if (subcode != 0) subcodes.add(subcode)
                    }
                }
                // A repeated code overwrites the earlier entry. An absent or empty subcodes array
                // stores null, while subcodes that are all zero store an empty set.
                map[code] = subcodes
            }
            return map
        }

        /** Opens the gallery picker for results of media type 2. */
        @JvmStatic
        fun openMediaSelector(activity: Activity, requestCode: Int, minSelectCount: Int, maxSelectCount: Int) {
            // The picker's result arrives in the activity's onActivityResult under requestCode.
            // The min and max counts are passed on exactly as given.
            val intent = Intent(activity, CGallerySelectActivity::class.java)
            val bundle = Bundle().apply {
                putInt("args-media-type", 2)
                putInt("args-max-select-count", maxSelectCount)
                putInt("args-min-select-count", minSelectCount)
                putBoolean("args-contain-video-4K", false)
                putBoolean("args-finish-activity", true)
                putBoolean("key-full-screen", true)
                putBoolean("args-contain-camera-btn", false)
                putBoolean("args-contain-sample", false)
                putBoolean("args-filter-out-gif", false)
                putBoolean("args-dark-theme", false)
            }
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
