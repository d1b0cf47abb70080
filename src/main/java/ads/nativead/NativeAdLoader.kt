/*
 * Loads native ads for one of several layout variants and renders them into a caller's container.
 * The variant picks the ad-unit keys looked up from the application, an option passed to the
 * loader builder, and the layout inflated in populateNativeAdView. loadNativeAd checks the
 * application's canShowAds, records the container in attachedGroups and hands off to the inherited
 * loadAd. loadAdUnit builds a loader with a failure listener and an AdLoadHandler, then sends the
 * request on a background executor or on the calling thread. clearAdView stops tracking a
 * container and destroys its cached entry.
 */
package ads.nativead

import adclient.AdFeatureFlags
import adclient.AdRequestBuilder
import adclient.AdRequestConfig
import adclient.AdRequestFactory
import app.editor.listener.CombinedListener
import app.editor.listener.ReadyResultListener
import adloading.AdLoaderBuilder
import adloading.VideoSettings
import app.media.dispatch.AdExecutors
import app.media.dispatch.AdLog
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import builders.AdOptionsBuilder
import callbacks.CombinationCallback
import com.fenvaro.promotion.ads.helper.AdsHelperCallback
import com.fenvaro.promotion.ads.rule.NativeAdRule
import com.google.android.gms.ads.internal.client.zzga
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.C7_2
import com.google.android.gms.internal.ads.Qa_2
import com.google.android.gms.internal.ads.Y6_2
import com.google.android.gms.internal.ads.d7_2
import com.google.android.gms.internal.ads.zzbfl
import app.input.ClickDispatcher
import app.ads.AdLoadHandler
import net.fenvaro.android.xmlparser.application.AbstractApplication
import app.dispatch.AdSizeOptions
import app.ads2.AdWrapper
import com.faceunity.camera7.R

class NativeAdLoader(val variant: Int) : NativeAdRule() {
    /**
     * Stops tracking the container. If the cache holds an entry for it, the entry is destroyed,
     * the container is emptied and the entry is dropped. With no cache entry, the container's
     * views are left in place.
     */
    override fun clearAdView(container: ViewGroup) {
        if (attachedGroups.contains(container)) {
            attachedGroups.remove(container)
        }
        cache[container]?.apply {
            destroy()
            container.removeAllViews()
            this@NativeAdLoader.cache.remove(container)
        }
    }

    override fun canShowAd(adWrapper: AdWrapper?, nativeAdView: ViewGroup): Boolean {
        return false
    }

    /**
     * Variants 2, 4, 5 and any unknown variant share one key type. Variant 3 uses the same type
     * here as in the default and secondary lookups.
     */
    override fun getPrimaryAdUnitId(context: Context, source: Int): String {
        return when(variant) {
            0 -> getAdsKey(context, source, 6325)
            1 -> getAdsKey(context, source, 6322)
            2 -> getAdsKey(context, source, 6319)
            3 -> getAdsKey(context, source, 6327)
            4 -> getAdsKey(context, source, 6319)
            5 -> getAdsKey(context, source, 6319)
            else ->  getAdsKey(context, source, 6319)
        }
    }

    /**
     * Returns the empty string unless the application context is both an Application and a
     * CombinedListener. It also returns the empty string when application.get throws
     * UnsatisfiedLinkError, which is only printed, so callers get no other sign of failure.
     */
    fun getAdsKey(context: Context, source: Int, type: Int): String {
        var key = ""
        if (context.applicationContext is Application) {
            if (context.applicationContext is CombinedListener) {
                val application = (context.applicationContext as AbstractApplication)
                try {
                    key = application.get(source, type)
                } catch (e: UnsatisfiedLinkError) {
                    e.printStackTrace()
                }
            }
        }
        return key
    }

    /**
     * Unlike the primary and secondary lookups, the source is fixed at 4628 rather than taken from
     * the caller. Variants are grouped the same way.
     */
    override fun getDefaultAdUnitId(context: Context): String {
        return when(variant) {
            0 -> getAdsKey(context, 4628, 6326)
            1 -> getAdsKey(context, 4628, 6323)
            2 -> getAdsKey(context, 4628, 6320)
            3 -> getAdsKey(context, 4628, 6327)
            4 -> getAdsKey(context, 4628, 6320)
            5 -> getAdsKey(context, 4628, 6320)
            else -> getAdsKey(context, 4628, 6320)
        }
    }

    /**
     * Uses the same variant grouping as the primary lookup, with its own key type per group.
     */
    override fun getSecondaryAdUnitId(context: Context, source: Int): String {
        return when(variant) {
            0 -> getAdsKey(context, source, 6324)
            1 -> getAdsKey(context, source, 6321)
            2 -> getAdsKey(context, source, 6318)
            3 -> getAdsKey(context, source, 6327)
            4 -> getAdsKey(context, source, 6318)
            5 -> getAdsKey(context, source, 6318)
            else -> getAdsKey(context, source, 6318)
        }
    }

    /**
     * Builds a loader for adUnit, registers the failure and success handlers, then issues one
     * request. Nothing is returned, so results arrive only through the listener, the callback and
     * the handlers. A RemoteException while configuring or loading is logged, not rethrown.
     */
    override fun loadAdUnit(context: Context, container: ViewGroup, adUnit: String, source: Int, event: String, index: Int, closeIconRes: Int, listener: ReadyResultListener?, callback: CombinationCallback?) {
        val videoSettings = VideoSettings(AdOptionsBuilder(25))
        // Variant 3 passes 1 in the options below and every other variant passes 2. Variant 3 is
        // also the only one given full height in populateNativeAdView.
        val typeView = if(variant == 3) 1 else 2

        val nativeAdBuilder = AdLoaderBuilder(context, adUnit)
        try {
            // If applying the options fails, the warning is logged and the loader is still built
            // and used without them.
            nativeAdBuilder.builderDelegate.applyNativeAdOptions(zzbfl(4, false, -1, false, index, zzga(videoSettings), false, typeView, 0, false, 0))
        } catch (e: RemoteException) {
            AdLog.warn("Failed to specify native ad options", e)
        }
        // Failures go to AdFailureCallback with the caller's listener, callback and source. A
        // loaded ad goes to AdLoadHandler, which receives the container, this loader, the close
        // icon resource and the listener.
        nativeAdBuilder.withAdListener(AdFailureCallback(listener, callback, source))
        nativeAdBuilder.forNativeAd(AdLoadHandler(container, this, closeIconRes, listener))
        val adLoader = nativeAdBuilder.build()

        val requestBuilder = AdRequestBuilder()
        // A fixed test-device id is added to every request built here.
        requestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB")
        val requestConfig = AdRequestConfig(requestBuilder)
        val loaderContext = adLoader.context
        d7_2.a(loaderContext)
        // Load on a background executor when the SDK flags allow it
        if (C7_2.c.m() as Boolean) {
            // The request is handed to the background executor only when both checks hold. The
            // return keeps the direct load below from sending it a second time.
            val flag: Y6_2 = d7_2.La
            if (AdFeatureFlags.instance.flagStore.get(flag) as Boolean) {
                AdExecutors.backgroundExecutor.execute(com.google.common.util.concurrent.NativeAdRequestTask(28, adLoader, requestConfig))
                return
            }
        }
        // Otherwise the request is sent on the calling thread. A RemoteException here is only
        // logged, so neither the listener nor the callback hears of it from this method.
        try {
            adLoader.service.load(AdRequestFactory.create(loaderContext, requestConfig))
        } catch (e: RemoteException) {
            AdLog.error("Failed to load ad.", e)
        }
    }

    override fun loadAdWithHelper(context: Context?, source: Int, helperCallback: AdsHelperCallback?) {

    }

    /**
     * The canShowAds check applies only when the application context is both an Application and a
     * CombinedListener. Otherwise loading always goes ahead. A refused load returns before the
     * container is tracked.
     */
    override fun loadNativeAd(context: Context, container: ViewGroup, value: String, source: Int, listener: AdSizeOptions) {
        if (context.applicationContext is Application) {
            if (context.applicationContext is CombinedListener) {
                if (!(context.applicationContext as AbstractApplication).canShowAds()) {

                    return
                }
            }
        }
        // The container is recorded before loading, and clearAdView is what removes it again.
        // loadAd gets the fixed value 1 along with the caller's arguments.
        attachedGroups.add(container)
        loadAd(context, container, 1, value, source, listener)
    }

    /**
     * Builds a NativeAdView around the variant's layout, binds each asset view it finds, then
     * places it in the container. Views missing from the layout are skipped by the null checks,
     * and empty assets hide their views.
     */
    fun populateNativeAdView(container: ViewGroup, nativeAd: Qa_2, adWrapper: AdWrapper, closeIconRes: Int, listener: ReadyResultListener?) {
        var ctaLin: View?
        var mediaView: FrameLayout?
        var adLabel: TextView?
        var ratio = 1f
        // The media aspect ratio drives only variant 3's layout choice. It stays 1 when there is
        // no media content and becomes 0 when reading it fails.
        nativeAd.f()?.apply {
            try {
                ratio = delegate.getAspectRatio()
            } catch (e: RemoteException) {

                AdLog.error("", e)
                ratio = 0f
            }
        }
        val context = container.context

        val adLayout = NativeAdView(context)
        adLayout.setBackgroundColor(context.getColor(R.color.ad_default_layout_background))
        // Variant 3 fills the container's height, while all other variants wrap their content.
        adLayout.layoutParams = when (variant) {
            3 -> {
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            }
            else -> ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val inflater = LayoutInflater.from(context)
        // Inflating with attachToRoot false and then adding the view keeps the layout root's own
        // parameters, resolved against adLayout.
        val adView = inflater.inflate(when(variant) {
                0 -> R.layout.item_ad_year_mom_v0
                1 -> R.layout.item_ad_year_mom_v1
                2 -> R.layout.item_ad_year_mom_v2
                // Example: a 16:9 video (ratio about 1.78) or a failed read (0) picks the full
                // layout, while 3:4 portrait media (0.75) picks the narrow one.
                3 -> if (ratio >= 1.0f || ratio == 0f) R.layout.item_ad_year_mom_size_all else R.layout.item_ad_year_mom_size_narrow
                4 -> R.layout.item_ad_year_mom_v3
                5 -> R.layout.item_ad_year_mom_v4
                6 -> R.layout.fenvaro_ad_item_unified_v5
                else -> R.layout.fenvaro_ad_item_unified_v5
        }, adLayout, false)

        adLayout.addView(adView)

        val closeIcon = adLayout.findViewById<ImageView>(R.id.close_icon)
        // A zero resource id hides the close icon. Otherwise the icon is shown, and clicks go to a
        // ClickDispatcher built from the listener and 8.
        if (closeIconRes != 0) {
            closeIcon?.visibility = View.VISIBLE
            closeIcon?.setImageResource(closeIconRes)
            closeIcon?.setOnClickListener(ClickDispatcher(listener, 8))
        } else {
                closeIcon?.visibility = View.GONE
        }

            // Only variant 6 takes the first branch. Every other value, including unknown ones
            // that inflate the variant-6 layout, takes the generic branch, which has no price-tag
            // re-anchoring and leaves missing media INVISIBLE instead of GONE.
            when(variant) {
                6 -> {
                    // The image_last frame's children are replaced by a fresh MediaView that fills
                    // it. That view is registered, so adLayout.mediaView is non-null below. A
                    // layout without image_last skips the media block entirely.
                    mediaView = adLayout.findViewById(R.id.image_last)

                    if (null != mediaView) {
                        val mediaContent1 = MediaView(adLayout.context)
                        mediaView!!.removeAllViews()
                        mediaView!!.addView(mediaContent1, ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        adLayout.setMediaView(mediaContent1)
                    }

                    val primaryView = adLayout.findViewById<TextView>(R.id.ad_headline_day_text)
                    val secondaryView = adLayout.findViewById<TextView>(R.id.ad_body)
                    ctaLin = adLayout.findViewById<View>(R.id.ad_call_to_action)
                    adLabel = adLayout.findViewById(R.id.advertiser)
                    val iconView = adLayout.findViewById<ImageView>(R.id.ad_app_icon)
                    // Unlike the other lookups, this cast is not null-checked, so the variant-6
                    // layout must contain ad_price_tag.
                    val tertiaryView = adLayout.findViewById<View>(R.id.ad_price_tag) as TextView
                    adLayout.setHeadlineView(primaryView)
                    adLayout.setBodyView(secondaryView)
                    adLayout.setCallToActionView(ctaLin)
                    adLayout.setIconView(iconView)
                    adLayout.setAdvertiserView(adLabel)

                    primaryView?.apply {
                        if (null != nativeAd.d()) {
                            visibility = View.VISIBLE
                            (primaryView as TextView).text = nativeAd.d()
                        } else {
                            visibility = View.GONE
                        }
                    }

                    // Re-anchor the price tag and headline depending on whether media is shown
                    adLayout.mediaView?.apply {
                        // Here mediaView is the local image_last frame, not a member of the
                        // MediaView receiver, so this shows or hides the whole frame.
                        if (null != nativeAd.f()) {
                            mediaView?.visibility = View.VISIBLE
                            setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            setMediaContent(nativeAd.f()!!)

                            // With media present, the price tag moves onto the image's top-end
                            // corner with dp_8 on every side, and the headline starts right after
                            // the image.
                            val tertiaryParams = tertiaryView.layoutParams
                            if (tertiaryParams is ConstraintLayout.LayoutParams) {
                                tertiaryParams.topToTop = R.id.image_last
                                tertiaryParams.endToEnd = R.id.image_last
                                tertiaryParams.startToEnd = ConstraintLayout.LayoutParams.UNSET

                                val margin = tertiaryView.resources.getDimensionPixelOffset(R.dimen.dp_8)
                                tertiaryParams.setMargins(margin, margin, margin, margin)
                                tertiaryView.layoutParams = tertiaryParams
                            }

                            primaryView?.apply {
                                val primaryParams = this.layoutParams
                                if (primaryParams is ConstraintLayout.LayoutParams) {
                                    primaryParams.startToEnd = R.id.image_last
                                    primaryView!!.layoutParams = primaryParams
                                }
                            }
                        } else {
                            // Without media, the frame is GONE, the price tag is lifted to the
                            // headline's top with no margins, and the headline starts after the
                            // price tag.
                            mediaView?.visibility = View.GONE
                            tertiaryView.apply {
                                val iconParams = this.layoutParams
                                if (iconParams is ConstraintLayout.LayoutParams) {
                                    iconParams.topToTop = R.id.ad_headline_day_text
                                    iconParams.startToEnd = R.id.image_last
                                    iconParams.endToEnd = ConstraintLayout.LayoutParams.UNSET

                                    iconParams.setMargins(0, 0, 0, 0)
                                    this.layoutParams = iconParams
                                }
                            }

                            primaryView?.apply {
                                val titleParams = this.layoutParams
                                if (titleParams is ConstraintLayout.LayoutParams) {
                                    titleParams.startToEnd = R.id.ad_price_tag

                                    this.layoutParams = titleParams
                                }
                            }
                        }
                    }

                    // The headline, body and icon collapse with GONE when empty. The
                    // call-to-action and advertiser use INVISIBLE and keep their space.
                    secondaryView?.apply {
                        if (null != nativeAd?.b()) {
                            this.visibility = View.VISIBLE
                            secondaryView!!.text = nativeAd!!.b()
                        } else {
                            secondaryView!!.visibility = View.GONE
                        }
                    }

                    ctaLin?.apply {
                        if (null != nativeAd?.c()) {
                            visibility = View.VISIBLE
                            (ctaLin as TextView).text = nativeAd!!.c()

                        } else {
                            visibility = View.INVISIBLE
                        }
                    }

                    // The icon is shown only when both c and its y value are non-null.
                    iconView?.apply {
                        val iconImage = nativeAd.c
                        val iconDrawable = if (iconImage != null) iconImage.y as Drawable? else null
                        if (iconImage != null && iconDrawable != null) {
                            iconView.visibility = View.VISIBLE
                            (iconView as ImageView).setImageDrawable(iconDrawable)
                        } else {
                            iconView.visibility = View.GONE
                        }
                    }

                    // This method registers no star rating view, so this block runs only if
                    // adLayout already holds one.
                    var starRatingView = adLayout.getStarRatingView()
                    if (starRatingView != null) {
                        if (nativeAd?.h() != null) {
                            starRatingView.setVisibility(View.VISIBLE)
                            (starRatingView as RatingBar).rating =
                                (nativeAd?.h())?.toFloat()!!
                        } else {
                            starRatingView.setVisibility(View.GONE)
                        }
                    }

                    adLabel?.apply {
                        if (null != nativeAd.a()) {
                            this.visibility = View.VISIBLE
                            (adLabel as TextView).text = nativeAd.a()
                        } else {
                            adLabel!!.visibility = View.INVISIBLE
                        }
                    }
                    // setNativeAd comes last, after every asset view has been registered and
                    // filled.
                    adLayout.setNativeAd(nativeAd as Qa_2?)
                }
                else -> {
                    // Binds the same way as the variant-6 branch, minus the price tag and the
                    // constraint changes.
                    mediaView = adLayout.findViewById(R.id.image_last)

                    if (null != mediaView) {
                        val mediaContent1 = MediaView(adLayout.context)
                        mediaView!!.removeAllViews()
                        mediaView!!.addView(mediaContent1, ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        adLayout.setMediaView(mediaContent1)
                    }

                    val primaryView = adLayout.findViewById<TextView>(R.id.ad_headline_day_text)
                    val secondaryView = adLayout.findViewById<TextView>(R.id.ad_body)
                    ctaLin = adLayout.findViewById<View>(R.id.ad_call_to_action)
                    adLabel = adLayout.findViewById(R.id.advertiser)
                    val iconView = adLayout.findViewById<ImageView>(R.id.ad_app_icon)
                    adLayout.setHeadlineView(primaryView)
                    adLayout.setBodyView(secondaryView)
                    adLayout.setCallToActionView(ctaLin)
                    adLayout.setIconView(iconView)
                    adLayout.setAdvertiserView(adLabel)

                    primaryView?.apply {
                        if (null != nativeAd.d()) {
                            visibility = View.VISIBLE
                            (primaryView as TextView).text = nativeAd.d()
                        } else {
                            visibility = View.GONE
                        }
                    }

                    adLayout.mediaView?.apply {
                        if (null != nativeAd.f()) {
                            mediaView?.visibility = View.VISIBLE
                            setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            setMediaContent(nativeAd.f()!!)
                        } else {
                            // Here missing media only hides the frame with INVISIBLE, so the
                            // layout keeps the image's space.
                            mediaView?.visibility = View.INVISIBLE
                        }
                    }

                    secondaryView?.apply {
                        if (null != nativeAd?.b()) {
                            this.visibility = View.VISIBLE
                            secondaryView!!.text = nativeAd!!.b()
                        } else {
                            secondaryView!!.visibility = View.GONE
                        }
                    }

                    ctaLin?.apply {
                        if (null != nativeAd?.c()) {
                            visibility = View.VISIBLE
                            (ctaLin as TextView).text = nativeAd!!.c()

                        } else {
                            visibility = View.INVISIBLE
                        }
                    }

                    iconView?.apply {
                        val iconImage = nativeAd.c
                        val iconDrawable = if (iconImage != null) iconImage.y as Drawable? else null
                        if (iconImage != null && iconDrawable != null) {
                            iconView.visibility = View.VISIBLE
                            (iconView as ImageView).setImageDrawable(iconDrawable)
                        } else {
                            iconView.visibility = View.GONE
                        }
                    }

                    var starRatingView = adLayout.getStarRatingView()
                    if (starRatingView != null) {
                        if (nativeAd?.h() != null) {
                            starRatingView.setVisibility(View.VISIBLE)
                            (starRatingView as RatingBar).rating =
                                (nativeAd?.h())?.toFloat()!!
                        } else {
                            starRatingView.setVisibility(View.GONE)
                        }
                    }

                    adLabel?.apply {
                        if (null != nativeAd.a()) {
                            this.visibility = View.VISIBLE
                            (adLabel as TextView).text = nativeAd.a()
                        } else {
                            adLabel!!.visibility = View.INVISIBLE
                        }
                    }
                    adLayout.setNativeAd(nativeAd as Qa_2?)
                }
            }

        // Without a listener, the ad always replaces the container's content. With one,
        // replacement happens only when shouldHandle is true, but onResult receives adWrapper in
        // both cases.
        if (listener != null) {
            if (listener.shouldHandle()) {
                container.removeAllViews()
                container.addView(adLayout)
            }
            listener.onResult(adWrapper)
        } else {
            container.removeAllViews()
            container.addView(adLayout)
        }
    }
}
