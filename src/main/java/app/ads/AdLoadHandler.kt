/*
 * Gives one class two jobs. As a Consumer it forwards an event to an EventListener. As a
 * NativeAdLoadListener it places a freshly loaded native ad into a waiting container. Both
 * constructors fill the same four untyped fields, and each callback casts them back to its own
 * constructor's types. So a handler built with the event constructor throws a ClassCastException
 * in onAdLoaded, and the reverse holds for accept.
 */
package app.ads

import android.view.ViewGroup
import app.editor.listener.ReadyResultListener
import app.ads2.AdWrapper
import app.util.Consumer
import ads.listener.NativeAdLoadListener
import ads.nativead.NativeAdLoader
import com.fenvaro.promotion.ads.admob.AdmobAdManager
import com.google.android.gms.internal.ads.Qa_2

class AdLoadHandler : Consumer, NativeAdLoadListener {

    val source: Any?
    val host: Any?
    val position: Int
    val extra: Any?

    constructor(
        origin: EventOrigin,
        host: EventInfo,
        config: EventData,
        position: Int
    ) : super() {
        this.source = origin
        this.host = host
        this.position = position
        this.extra = config
    }

    constructor(
        container: ViewGroup?,
        loader: NativeAdLoader,
        position: Int,
        callback: ReadyResultListener?
    ) : super() {
        source = container
        host = loader
        this.position = position
        extra = callback
    }

    /**
     * Passes the origin's index and key, plus the stored info, data and position, to the listener
     * given as the action.
     */
    override fun accept(action: Any) {
        (source as EventOrigin).let { host ->
            (action as EventListener).onEvent(host.index, host.key, this.host as EventInfo, extra as EventData, position)
        }
    }

    override fun onAdLoaded(nativeAd: Qa_2) {
        val nativeAdLoader: NativeAdLoader =
            host as NativeAdLoader
        val nativeAdLoader2 = nativeAdLoader
        // Every registered native ad callback sees the ad before any placement, even when no
        // container was given.
        for (function1 in AdmobAdManager.instance.nativeAdCallbacks) {
            function1.invoke(nativeAd)
        }
        val viewGroup = source as ViewGroup?
        if (viewGroup != null) {
            val hashSet = nativeAdLoader2.pendingViews
            val readyResultListener = extra as ReadyResultListener?
            val nativeAd2 =
                if (nativeAdLoader2.nativeAdMap.containsKey(viewGroup)) {
                    val previous = nativeAdLoader2.nativeAdMap[viewGroup]
                    hashSet.remove(viewGroup)
                    AdWrapper(nativeAd).also {
                        nativeAdLoader2.nativeAdMap[viewGroup] = it
                    }.also {
                        // The old wrapper is released only when it holds a different ad, so the
                        // same ad delivered twice is not released.
                        if (previous != null && previous.ad != nativeAd) {
                            previous.release()
                        }
                    }
                } else if (!hashSet.contains(viewGroup)) {
                    // no container is waiting for this ad, so it is released
                    nativeAd.k()
                    return
                } else {
                    hashSet.remove(viewGroup)
                    AdWrapper(nativeAd).also {
                        nativeAdLoader2.nativeAdMap[viewGroup] = it
                    }
                }
            // Reached only through the two branches that stored a wrapper for this container.
            nativeAdLoader2.populateNativeAdView(viewGroup, nativeAd, nativeAd2, position, readyResultListener)
        }
    }
}
