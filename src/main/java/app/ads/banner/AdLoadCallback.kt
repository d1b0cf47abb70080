/*
 * Handles load results for one banner AdView. A failed load passes the integer error code, as a
 * string, to the failure callback. A successful load first notifies every registered ad-loaded
 * callback. It then places the ad only if the factory still tracks the container in its cache map
 * or its attached-groups set; otherwise the ad is destroyed.
 */
package app.ads.banner

import android.view.View
import android.view.ViewGroup
import app.ads.callback.AdCallback
import app.ads2.AdWrapper
import app.editor.listener.ExtendedResultListener
import com.fenvaro.promotion.ads.admob.AdmobLoadEvents
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import java.lang.ref.WeakReference

class AdLoadCallback(
    val viewRef: WeakReference<ViewGroup>,
    val adView: View,
    val factory: BannerAdFactory,
    val backgroundColor: Int,
    val iconResId: Int,
    val iconPadding: Int,
    val listener: ExtendedResultListener?,
    val failureCallback: AdCallback?,
) : AdListener() {

    override fun onAdFailedToLoad(error: Int) {
        failureCallback?.invoke(error.toString())
    }

    override fun onAdLoaded() {
        // Notify registered ad-loaded callbacks
        for (callback in AdmobLoadEvents.instance.adLoadedCallbacks) { callback.invoke(adView) }

        val view = viewRef.get()
        // The container is held weakly so a closed screen can be collected; once it is gone the
        // loaded ad has nowhere to appear and is destroyed to free it.
        if (view == null) {
            (adView as AdView).destroy()
            return
        }

        val handler = listener
        val cacheMap = factory.cache
        val groupSet = factory.attachedGroups

        when {
            // A cached container already has an ad. The new wrapper replaces the old entry, and
            // the old ad is released unless it is this same AdView, so a reload on the same view
            // never destroys what is about to be shown.
            cacheMap.containsKey(view) -> {
                val previous = cacheMap[view]
                groupSet.remove(view)
                val bannerAd = adView as AdView
                val wrapper = AdWrapper(bannerAd)
                cacheMap[view] = wrapper
                if (previous != null && previous.ad != bannerAd) {
                    previous.release()
                }
                if (handler != null) {
                    handler.onResult(wrapper)
                    // With a listener, the ad is attached only if canHandle() returns true after
                    // onResult has received the wrapper; without a listener it is always attached.
                    if (handler.canHandle()) {
                        factory.attachAdToContainer(view, adView, backgroundColor, iconResId, iconPadding, handler)
                    }
                } else {
                    factory.attachAdToContainer(view, adView, backgroundColor, iconResId, iconPadding, null)
                }
            }
            // A container in the attached set but not yet cached is getting its first ad; moving
            // it from the set into the cache marks it as filled.
            groupSet.contains(view) -> {
                groupSet.remove(view)
                val bannerAd = adView as AdView
                val wrapper = AdWrapper(bannerAd)
                cacheMap[view] = wrapper
                if (handler != null) {
                    handler.onResult(wrapper)
                    if (handler.canHandle()) {
                        factory.attachAdToContainer(view, adView, backgroundColor, iconResId, iconPadding, handler)
                    }
                } else {
                    factory.attachAdToContainer(view, adView, backgroundColor, iconResId, iconPadding, null)
                }
            }
            else -> {
                (adView as AdView).destroy()
            }
        }
    }
}
