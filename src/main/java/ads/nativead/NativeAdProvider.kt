/*
 * Fetches native ad unit keys from the application, loads a batch of native ads, and binds one
 * loaded ad into a NativeAdView. The key getters c, e and d all go through resolveAdKey, which
 * asks the application for a value by source and type code. j configures a loader, attaches an
 * AdLoadProgressTask as the listener that receives load events, keeps the loader in adLoader and
 * requests adCount ads in a single call. k then fills each asset view of a NativeAdView and hides
 * the ones whose asset is missing.
 */
package ads.nativead

import Ad.AdController
import app.media.dispatch.AdLog
import admob.AdLoaderBuilder
import admob.BuiltAdLoader
import admob.VideoSettings
import adrequest.AdRequestBuilder
import adrequest.AdRequestConfig
import adrequest.AdRequestFactory
import adshow.AdShowCallback
import android.app.Application
import android.content.Context
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.ads2.AdWrapper
import app.editor.listener.CombinedListener
import app.editor.listener.ReadyResultListener
import com.fenvaro.promotion.ads.helper.f
import com.fenvaro.promotion.ads.rule.MultiNativeAdRule
import com.google.android.gms.ads.internal.client.zzga
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.zzbfl
import net.fenvaro.android.xmlparser.application.AbstractApplication
import options.AdOptionsBuilder

/**
 * Native 广告提供方：仅负责广告位信息获取、广告加载、广告渲染。
 */
class NativeAdProvider : MultiNativeAdRule() {
    /**
     * Replaced on each j call that gets past the count check, so it holds only the latest loader.
     */
    var adLoader: BuiltAdLoader? = null

    /**
     * Both c and e pass the caller's source through unchanged and differ only in the type code. d
     * uses a fixed source as well as a fixed type.
     */
    override fun c(context: Context, source: Int): String {
        return resolveAdKey(context, source, 6319)
    }

    override fun e(context: Context, source: Int): String {
        return resolveAdKey(context, source, 6318)
    }

    override fun d(context: Context): String {
        return resolveAdKey(context, 4628, 6320)
    }

    /**
     * If the application is a CombinedListener and its a() returns false, nothing loads. Otherwise
     * the work goes to g with no container. A CombinedListener that is not an AbstractApplication
     * makes the cast throw.
     */
    override fun i(context: Context, source: Int, helper: f?) {
        val application = context.applicationContext
        if (application is Application) {
            val app = application as Application
            if (app is CombinedListener
                && !(app as AbstractApplication).a()
            ) {
                return
            }
        }
        g(context, null, source, "", 0, helper)
    }

    override fun j(
        context: Context,
        container: ViewGroup?,
        adUnitId: String,
        adCount: Int,
        scenario: String,
        adChoicePosition: Int,
        orientation: Int,
        adPaddingController: ReadyResultListener?,
        adActionCallback: ((String, Int) -> Unit)?
    ) {
        // Zero or negative counts return before a loader is built, so adLoader keeps whatever the
        // previous call stored.
        if (adCount <= 0) {
            return
        }
        // Starts as two zeros and is handed to AdLoadProgressTask together with this provider,
        // adCount and the callback.
        val adVector = arrayOf(0, 0)
        val nativeAdOptions = VideoSettings(AdOptionsBuilder(25))
        val builder = AdLoaderBuilder(context, adUnitId)
        // A RemoteException is only logged, so the load still goes ahead without these native
        // options.
        try {
            builder.delegate.setNativeAdOptions(
                zzbfl(
                    4,
                    false,
                    -1,
                    false,
                    adChoicePosition,
                    zzga(nativeAdOptions),
                    false,
                    2,
                    0,
                    false,
                    0
                )
            )
        } catch (e: RemoteException) {
            AdLog.error("Failed to specify native ad options", e)
        }
        val adLoadProgressTask = AdLoadProgressTask(adVector, this, adCount, adActionCallback)
        builder.setAdListener(adLoadProgressTask)
        // adPaddingController reaches the loader only through this AdController wrapper.
        builder.setAdController(AdController(adPaddingController, 21))
        // The loader is stored before the request is sent, so the load below runs on the same
        // instance that adLoader exposes.
        adLoader = builder.build()
        val requestBuilder = AdRequestBuilder()
        requestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB")
        val adRequest = AdRequestConfig(requestBuilder)
        val loader = adLoader!!
        try {
            // All adCount ads are requested in one call. A RemoteException is logged and the
            // method returns normally, so the caller gets no failure signal from here.
            loader.delegate.loadAds(AdRequestFactory.create(loader.context, adRequest), adCount)
        } catch (e: RemoteException) {
            AdLog.warn("Failed to load ads.", e)
        }
    }

    override fun a(
        context: Context?,
        container: ViewGroup?,
        key: String?,
        source: Int,
        callback: AdShowCallback?
    ) {
    }

    override fun b(container: ViewGroup?) {
    }

    /**
     * Returns an empty string in three cases: the application context is not an Application, it is
     * not a CombinedListener, or get throws UnsatisfiedLinkError. In the last case the stack trace
     * is printed first. A CombinedListener that is not an AbstractApplication makes the cast
     * throw.
     */
    fun resolveAdKey(context: Context, source: Int, type: Int): String {
        var adId = ""
        val app = context.applicationContext
        if (app is Application) {
            val application = app as Application
            if (application is CombinedListener) {
                val listener = application as AbstractApplication
                try {
                    adId = listener.get(source, type)
                } catch (e: UnsatisfiedLinkError) {
                    e.printStackTrace()
                }
            }
        }
        return adId
    }

    /**
     * Returns false without touching any view when the container is not a NativeAdView or the
     * wrapped ad is not a NativeAd. Otherwise it returns true once setNativeAd has run.
     */
    override fun k(adWrapper: AdWrapper, nativeAdView: ViewGroup): Boolean {
        if (nativeAdView is NativeAdView) {
            val ad = adWrapper.ad
            if (ad !is NativeAd) {
                return false
            }
            val libraryAdView = nativeAdView as NativeAdView
            // If this container exists, it gets a new MediaView registered as the ad view's media
            // view. Without the container, no MediaView is created and the media block below is
            // skipped.
            val videoContainer: FrameLayout? = libraryAdView.findViewById(2131361966)
            videoContainer?.run {
                val mediaView = MediaView(libraryAdView.context).apply {
                    setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                }

                // Clearing the container first means rebinding the same view never stacks a second
                // MediaView. The layout params fill the container.
                removeAllViews()
                addView(mediaView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                libraryAdView.mediaView = mediaView
            }
            // Each lookup can return null. The null is still assigned to the ad view, and the null
            // checks below then skip that asset.
            val headline: TextView? = libraryAdView.findViewById(2131361962)
            val body: TextView? = libraryAdView.findViewById(2131361957)
            val callToAction: View? = libraryAdView.findViewById(2131361958)
            val ctaAdvertisingMark: TextView? = libraryAdView.findViewById(2131361955)
            val appIcon: ImageView? = libraryAdView.findViewById(2131361956)
            libraryAdView.headlineView = headline
            libraryAdView.bodyView = body
            libraryAdView.callToActionView = callToAction
            libraryAdView.iconView = appIcon
            libraryAdView.advertiserView = ctaAdvertisingMark

            // Missing text assets use GONE for headline and body but INVISIBLE for call to action
            // and advertiser, so those two keep their layout space.
            val headlineVal = libraryAdView.headlineView
            if (headlineVal != null) {
                if (ad.headline != null) {
                    headlineVal.visibility = View.VISIBLE
                    (headlineVal as TextView).text = ad.headline
                } else {
                    headlineVal.visibility = View.GONE
                }
            }

            // 媒体拓展
            libraryAdView.mediaView?.let { mediaView ->
                if (ad.mediaContent != null) {
                    // With no media content, the whole container is made INVISIBLE rather than
                    // GONE, so the layout keeps its size.
                    videoContainer?.visibility = View.VISIBLE
                    mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    mediaView.setMediaContent(ad.mediaContent!!)
                } else {
                    videoContainer?.visibility = View.INVISIBLE
                }
            }

            val bodyView = libraryAdView.bodyView
            if (bodyView != null) {
                if (ad.body != null) {
                    bodyView.visibility = View.VISIBLE
                    (bodyView as TextView).text = ad.body
                } else {
                    bodyView.visibility = View.GONE
                }
            }

            val callToActionView = libraryAdView.callToActionView
            if (callToActionView != null) {
                if (ad.callToAction != null) {
                    callToActionView.visibility = View.VISIBLE
                    (callToActionView as TextView).text = ad.callToAction
                } else {
                    callToActionView.visibility = View.INVISIBLE
                }
            }

            val imageView = libraryAdView.iconView
            if (imageView != null) {
                val icon = ad.icon
                val iconDrawable = icon?.drawable
                // The icon is shown only when both the icon and its drawable are present. If
                // either is null, the view is GONE.
                if (icon != null && iconDrawable != null) {
                    imageView.visibility = View.VISIBLE
                    (imageView as ImageView).setImageDrawable(iconDrawable)
                } else {
                    imageView.visibility = View.GONE
                }
            }

            // starRatingView is not assigned in this method, so this branch runs only if the ad
            // view already had a rating view set.
            val starRatingView = libraryAdView.starRatingView
            if (starRatingView != null) {
                if (ad.starRating != null) {
                    starRatingView.visibility = View.VISIBLE
                    (starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
                } else {
                    starRatingView.visibility = View.GONE
                }
            }
            val advertiserView = libraryAdView.advertiserView
            if (advertiserView != null) {
                if (ad.advertiser != null) {
                    advertiserView.visibility = View.VISIBLE
                    (advertiserView as TextView).text = ad.advertiser
                } else {
                    advertiserView.visibility = View.INVISIBLE
                }
            }
            // Called last, after every asset view has been registered and filled.
            libraryAdView.setNativeAd(ad)
            return true
        }
        return false
    }
}
