package app.misc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.Preference.SummaryProvider as k_2
import androidx.work.impl.utils.g_2
import app.adapters.ItemComparator
import app.broadcast.BroadcastHub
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
import com.fenvaro.promotion.ads.helper.ProfileStore
import com.facebook.C_2
import com.facebook.internal.r_2
import com.facebook.n_2
import com.google.android.gms.internal.play_billing.a1_2
import org.json.JSONObject

/**
 * Gallery selection helpers plus the shared singletons for Facebook request
 * error classification and SDK initialisation logging.
 */
class GalleryConfigurator(@JvmField val type: Int) : ItemComparator, TimeProvider,
    ItemMatcher, TaskStarter, k_2<Preference>, ErrorProvider, ContentComparator {

    /**
     * The owner is not kept; only type is used.
     */
    constructor(owner: Any?, type: Int) : this(type)

    /**
     * The first call creates the shared GalleryManager, and later calls return that same instance.
     */
    @Synchronized
    fun getGalleryManager(): GalleryManager {
        if (GalleryManager.instance == null) {
            GalleryManager.instance = GalleryManager()
        }
        return GalleryManager.instance!!
    }

    /**
     * The value must be an a1_2; anything else throws on the cast.
     */
    override fun apply(value: Any?): Any? = (value as a1_2).b()

    @Synchronized
    fun getErrorClassification(): com.facebook.internal.d_2 {
        if (com.facebook.internal.d_2.e == null) {
            com.facebook.internal.d_2.e = createErrorClassification()
        }
        return com.facebook.internal.d_2.e
            ?: throw NullPointerException("null cannot be cast to non-null type com.facebook.internal.FacebookRequestErrorClassification")
    }

    /** Returns the classification from the loaded app settings, or the default one. */
    @Synchronized
    fun getDefaultErrorClassification(): com.facebook.internal.d_2 {
        // When no settings are loaded for the application id, the default classification is
        // returned.
        val settings = r_2.b(n_2.b())
        if (settings == null) {
            return com.facebook.internal.d_2.d.b()
        }
        return settings.d
    }

    /**
     * The fast path reads without the lock. The field is re-read inside the lock, so two callers
     * on this object that both saw null create only one e_2.
     */
    fun getAppEventsLogger(): com.facebook.e_2 {
        val current = com.facebook.e_2.g
        if (current != null) {
            return current
        }
        synchronized(this) {
            var created = com.facebook.e_2.g
            if (created == null) {
                val broadcastHub = BroadcastHub.getInstance(n_2.a())
                val callback = g_2()
                created = com.facebook.e_2(broadcastHub, callback)
                com.facebook.e_2.g = created
            }
            return created
        }
    }

    /**
     * This is wall-clock time and, unlike elapsedRealtime, it can jump when the system clock is
     * changed.
     */
    override fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }

    override fun isSameItem(first: Any?, second: Any?): Boolean {
        // Type 3 compares items as ImageItem and any other type as VideoItem; an item of the other
        // class throws on the cast.
        return when (type) {
            3 -> (first as ImageItem) == (second as ImageItem)
            else -> (first as VideoItem) == (second as VideoItem)
        }
    }

    @Synchronized
    fun getPromotionManager(): C_2 {
        if (C_2.e == null) {
            val broadcastHub = BroadcastHub.getInstance(n_2.a())
            C_2.e = C_2(broadcastHub, ProfileStore())
        }
        return C_2.e
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }

    /**
     * An empty or null entry falls back to the same string resource as the edit-text summary.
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
     * SUCCESS is returned as soon as the thread starts, without waiting for it to finish.
     */
    override fun startBackgroundTask(listenerKey: String): TaskResult {
        WorkerThread(listenerKey, 2).start()
        return TaskResult.SUCCESS
    }

    companion object {
        @JvmField
        var instance: GalleryConfigurator? = null

        @JvmStatic
        fun createErrorClassification(): com.facebook.internal.d_2 {
            // Each code maps to null, the same shape parseErrorCodeMap produces for an item
            // without subcodes.
            val firstCodes = hashMapOf<Int, Set<Int>?>(
                2 to null,
                4 to null,
                9 to null,
                17 to null,
                341 to null
            )
            val secondCodes = hashMapOf<Int, Set<Int>?>(
                102 to null,
                190 to null,
                412 to null
            )
            return com.facebook.internal.d_2(null, firstCodes, secondCodes, null, null, null)
        }

        @JvmStatic
        fun onInitFailed(errMsg: String) {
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
            val items = json.optJSONArray("items")
            // An empty or absent "items" array returns null, not an empty map.
            if (items == null || items.length() == 0) return null
            val map = HashMap<Int, Set<Int>?>()
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                // optInt gives 0 for a missing or non-numeric code, so those items are skipped.
                val code = item.optInt("code")
                if (code == 0) continue
                var subcodes: HashSet<Int>? = null
                val subcodeJson = item.optJSONArray("subcodes")
                // A non-empty array of only zeros yields an empty set rather than null. For
                // example, items [{code:190, subcodes:[0,463]}, {code:4}] give {190: {463}, 4:
                // null}.
                if (subcodeJson != null && subcodeJson.length() > 0) {
                    subcodes = HashSet()
                    for (j in 0 until subcodeJson.length()) {
                        val subcode = subcodeJson.optInt(j)
                        if (subcode != 0) subcodes.add(subcode)
                    }
                }
                // When a code appears twice, the later item replaces the earlier one.
                map[code] = subcodes
            }
            return map
        }

        /** Opens the gallery picker for results of media type 2. */
        @JvmStatic
        fun openMediaSelector(activity: Activity, requestCode: Int, minSelectCount: Int, maxSelectCount: Int) {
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
            // The selection comes back through onActivityResult with this requestCode. The min and
            // max counts are passed to the picker unchanged.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
