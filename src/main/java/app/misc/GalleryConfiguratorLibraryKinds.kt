package app.misc

import androidx.work.impl.utils.MultiCallback
import app.adapters.ItemComparator
import app.broadcast.BroadcastHub
import com.fenvaro.promotion.ads.helper.ProfileStore
import com.facebook.C_2
import com.facebook.internal.r_2
import com.facebook.n_2
import com.google.android.gms.internal.play_billing.a1_2

/**
 * The library copies that the minifier merged into GalleryConfigurator: Play Billing's internal
 * function (apply), Facebook core's FacebookRequestErrorClassification defaults, and the
 * getInstance of its token manager and ProfileManager, on FetchedAppSettingsManager
 * and FacebookSdk. Nothing in the tree calls these members; they read the library's private
 * members, so this file stays out of the build.
 */
class GalleryConfiguratorLibraryKinds : ItemComparator {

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
                val callback = MultiCallback()
                created = com.facebook.e_2(broadcastHub, callback)
                com.facebook.e_2.g = created
            }
            return created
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

    companion object {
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
    }
}
