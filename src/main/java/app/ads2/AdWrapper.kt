package app.ads2

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Holds either an [AdView] or a [NativeAd] ad behind one type so callers
 * don't need to branch on the SDK-specific type.
 *
 * Usage:
 *   val wrapper = AdWrapper(adView)             // banner path
 *   val wrapper = AdWrapper(nativeAd)           // native path
 *   wrapper.release()
 *   val sdkAd = wrapper.getAd()                 // underlying SDK object
 */
class AdWrapper {

    // 0 = AdView, any other value = NativeAd
    @JvmField
    val kind: Int

    // The wrapped AdView or NativeAd instance
    @JvmField
    val ad: Any

    /**
     * Kind 0 marks an AdView; release() and getAd() branch on this value, so it must stay paired
     * with the AdView constructor.
     */
    constructor(adView: AdView) {
        this.kind = 0
        this.ad = adView
    }

    /**
     * Any kind other than 0 is treated as NativeAd, so this constructor's 1 only has to differ from 0.
     */
    constructor(nativeAd: NativeAd) {
        this.kind = 1
        this.ad = nativeAd
    }

    /**
     * Releases the underlying ad object.
     *   kind 0  → (AdView).destroy()
     *   other   → (NativeAd).destroy()
     */
    fun release() {
        // The casts always succeed because each constructor sets kind together with an ad of the
        // matching type.
        when (kind) {
            0 -> (ad as AdView).destroy()
            else -> (ad as NativeAd).destroy()
        }
    }

    /** Releases the ad, as a native rule's cache lets it go (NativeAdRule.clearAdView). */
    fun destroy() = release()

    /** Returns the underlying SDK ad object (AdView or NativeAd). */
    fun getAd(): Any {
        // Both branches return the same object as ad; the casts only check the type.
        return when (kind) {
            0 -> ad as AdView
            else -> ad as NativeAd
        }
    }
}
