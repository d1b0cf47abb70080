/*
 * Loads and places Google Mobile Ads banners for one fixed strategy code. The strategy chooses
 * which record index is looked up for the ad unit id and which AdSize is used; strategy 1 also
 * adds request extras. resolveAdUnitId reads the id from the application, with a fallback record,
 * and returns it together with an AdView ready to load. fetchAd starts the load and hands the
 * result to an AdLoadCallback, which calls attachAdToContainer to put the ad into the container,
 * optionally under a close icon. The factory's cache map and attached-groups set are read and
 * changed by that callback.
 */
package app.ads.banner

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ads.callback.AdCallback
import app.editor.listener.CombinedListener
import app.editor.listener.ExtendedResultListener
import app.input.ClickDispatcher
import com.fenvaro.promotion.ads.rule.BannerAdLoader
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.lang.ref.WeakReference
import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * Configurable banner ad factory.
 *
 * Ad unit keys and the ad size are chosen by the strategy code:
 *  0 – Adaptive banner
 *  1 – Collapsible adaptive banner
 *  2 – Small rectangle 300 × 100
 *  3 – Medium rectangle 300 × 250
 *  4 – Full-width × 250
 */
open class BannerAdFactory(val strategy: Int) : BannerAdLoader() {

    /**
     * The returned params depend on the container type, because each layout class needs its own
     * LayoutParams. FrameLayout and LinearLayout centre the child on both axes, while
     * RelativeLayout only centres it horizontally. Any other container gets null, and callers then
     * add the child without params so the container's defaults apply.
     */
    companion object {
        /** Centre a child inside the given container, keeping wrap-content size. */
        @JvmStatic
        fun createMarginParams(container: ViewGroup): ViewGroup.MarginLayoutParams? =
            when (container) {
                is FrameLayout -> FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply { gravity = Gravity.CENTER }

                is LinearLayout -> LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { gravity = Gravity.CENTER }

                is RelativeLayout -> RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply { addRule(RelativeLayout.CENTER_HORIZONTAL) }

                else -> null
            }
    }

    // ── Template-method implementations ────────────────────────────────

    override fun getAdUnitForAdView(context: Context, adView: AdView): Pair<String, View> =
        when (strategy) {
            // All strategies here read from key group 4628. Strategies 2 and 3 share one record,
            // and any unknown strategy uses the same record as strategy 4.
            0 -> resolveAdUnitId(context, adView, 4628, 4320)
            1 -> resolveAdUnitId(context, adView, 4628, 4329)
            2, 3 -> resolveAdUnitId(context, adView, 4628, 4326)
            4 -> resolveAdUnitId(context, adView, 4628, 4323)
            else -> resolveAdUnitId(context, adView, 4628, 4323)
        }

    // ── Primary ─────────────────────────────────────────────────────────

    override fun getAdUnitAndCloseButton(keyGroup: Int, context: Context, adView: View): Pair<String, View> =
        when (strategy) {
            // Same strategy-to-record mapping as above, but the key group comes from the caller;
            // unknown strategies again fall back to strategy 4's record.
            0 -> resolveAdUnitId(context, adView, keyGroup, 4319)
            1 -> resolveAdUnitId(context, adView, keyGroup, 4328)
            2, 3 -> resolveAdUnitId(context, adView, keyGroup, 4325)
            4 -> resolveAdUnitId(context, adView, keyGroup, 4322)
            else -> resolveAdUnitId(context, adView, keyGroup, 4322)
        }

    /**
     * Secondary lookup with its own record per strategy. If that record is empty,
     * resolveAdUnitId's fallback applies.
     */
    override fun getSecondaryAdUnitAndCloseButton(keyGroup: Int, context: Context, adView: View): Pair<String, View> =
        when (strategy) {
            0 -> resolveAdUnitId(context, adView, keyGroup, 4318)
            1 -> resolveAdUnitId(context, adView, keyGroup, 4327)
            2, 3 -> resolveAdUnitId(context, adView, keyGroup, 4324)
            4 -> resolveAdUnitId(context, adView, keyGroup, 4321)
            else -> resolveAdUnitId(context, adView, keyGroup, 4321)
        }

    /**
     * Only AdView instances are loaded; any other view is ignored silently, and neither callback
     * is ever invoked for it.
     */
    override fun fetchAd(
        viewGroup: ViewGroup,
        adView: View,
        backgroundColor: Int,
        closeIconResId: Int,
        closeIconPadding: Int,
        resultListener: ExtendedResultListener?,
        failureCallback: AdCallback?,
    ) {
        if (adView !is AdView) return
        val request = createAdRequest()
        adView.loadAd(request)
        // The callback receives the container only through a weak reference, so a pending load
        // does not keep a closed screen alive.
        val viewGroupRef = WeakReference(viewGroup)
        adView.setAdListener(
            AdLoadCallback(
                viewGroupRef, adView, this,
                backgroundColor, closeIconResId, closeIconPadding,
                resultListener, failureCallback
            )
        )
    }

    /**
     * Strategy 1 adds the collapsible network extra with value "bottom". Every other strategy
     * sends a plain request.
     */
    open fun createAdRequest(): AdRequest = when (strategy) {
        1 -> AdRequest.Builder().apply {
            val params = Bundle()
            params.putString("collapsible", "bottom")
            addNetworkExtrasBundle(AdMobAdapter::class.java, params)
        }.build()
        else -> AdRequest.Builder().build()
    }

    // ── Ad-unit resolution helpers ──────────────────────────────────────

    fun resolveAdUnitId(
        context: Context, adView: View,
        keyGroup: Int, recordIndex: Int
    ): Pair<String, View> {
        // The result stays empty unless the application context is an Application that implements
        // CombinedListener. An empty id is never set on the AdView.
        var adUnitId = ""
        val applicationContext = context.applicationContext
        if (applicationContext is Application) {
            var resolved = ""
            // If the lookup throws UnsatisfiedLinkError, the error is printed and resolved stays
            // empty, which sends the code into the fallback below.
            if (applicationContext is CombinedListener) {
                val appContext = applicationContext as AbstractApplication?
                try {
                    resolved = appContext!!.get(keyGroup, recordIndex)
                } catch (e: UnsatisfiedLinkError) {
                    e.printStackTrace()
                }
            }
            if (TextUtils.isEmpty(resolved)) {
                // Fall back to a default key when the requested one is empty
                val lesserActual = when (recordIndex) {
                    // An empty record falls back to a default: 4328 maps to 4319, 4329 maps to
                    // 4320, and every other index maps to 4318. If the fallback is also empty,
                    // adUnitId ends up empty.
                    4328 -> 4319
                    4329 -> 4320
                    else -> 4318
                }
                var frozen = ""
                val appContext = context.applicationContext as Application
                if (appContext is CombinedListener) {
                    val appContext = appContext as AbstractApplication?
                    try {
                        frozen = appContext!!.get(keyGroup, lesserActual)
                    } catch (e: UnsatisfiedLinkError) {
                        e.printStackTrace()
                    }
                }
                adUnitId = frozen
            } else {
                adUnitId = resolved
            }
        }

        // adView must be an AdView, or this cast throws.
        val adViewActual = adView as AdView
        // An AdView's ad unit id can be set only once. A view that already has one is therefore
        // destroyed and replaced by a new AdView, and that new view is what the caller must use.
        return if (!android.text.TextUtils.isEmpty(adViewActual.getAdUnitId())) {
            adViewActual.destroy()
            val current = AdView(context)
            current.setAdSize(this.getAdSize(context))
            if (!android.text.TextUtils.isEmpty(adUnitId)) {
                current.setAdUnitId(adUnitId)
            }
            Pair(adUnitId, current)
        } else {
            // A view with no id yet is reused in place; it keeps whatever ad size it already had.
            if (!android.text.TextUtils.isEmpty(adUnitId)) {
                adViewActual.setAdUnitId(adUnitId)
            }
            Pair(adUnitId, adView)
        }
    }

    /**
     * Strategies 0 and 1 use an anchored adaptive size built from the screen width in dp. For
     * example, 1080 px at density 2.625 gives 411 dp.
     */
    fun getAdSize(context: Context): AdSize = when (strategy) {
        0 -> {
            val metrics = context.resources.displayMetrics
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (metrics.widthPixels / metrics.density).toInt())
        }
        1 -> {
            val metrics = context.resources.displayMetrics
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (metrics.widthPixels / metrics.density).toInt())
        }
        2 -> AdSize(300, 100)
        3 -> AdSize(300, 250)
        // A width of -1 is the library's full-width value, so strategy 4 is as wide as the screen
        // and 250 dp tall. Unknown strategies get the standard banner size.
        4 -> AdSize(-1, 250)
        else -> AdSize.BANNER
    }

    // ── Attach ad to container UI ───────────────────────────────────────

    fun attachAdToContainer(
        viewGroup: ViewGroup,
        adView: View,
        backgroundColor: Int,
        closeIconResId: Int,
        closeIconPadding: Int,
        resultListener: ExtendedResultListener?,
    ) {
        // The background is set on the container itself, so it shows around the ad whichever
        // layout branch runs below.
        viewGroup.setBackgroundColor(backgroundColor)
        // A resource id of 0 means no close icon, and the ad is placed directly in the container.
        if (closeIconResId != 0) {
            val ctx = adView.context
            val wrapper = LinearLayout(ctx)
            wrapper.orientation = LinearLayout.VERTICAL
            wrapper.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val closeIcon = ImageView(ctx)
            closeIcon.setImageResource(closeIconResId)
            closeIcon.setPadding(closeIconPadding, closeIconPadding, closeIconPadding, closeIconPadding)
            wrapper.removeAllViews()
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // In this vertical layout only the horizontal part of the gravity applies, so the icon
            // sits at the end edge, above the ad.
            lp.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            wrapper.addView(closeIcon, lp)
            // A tap on the icon is forwarded through ClickDispatcher to resultListener, which may
            // be null.
            closeIcon.setOnClickListener(
                ClickDispatcher(resultListener, 26))
            val weakWrapper = WeakReference(wrapper)
            val strongWrapper = weakWrapper.get()
            if (strongWrapper != null) {
                val adHolder = strongWrapper as LinearLayout
                val parent = adView.parent
                // A view that already has a parent cannot be added elsewhere, so the ad is
                // detached first. This clears every child of its old parent, not only the ad.
                if (parent is ViewGroup) parent.removeAllViews()
                val adParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                adParams.gravity = Gravity.CENTER
                adHolder.addView(adView, adParams)
                // The container is emptied first, so it holds only the new layout and repeated
                // attaches never stack ads.
                viewGroup.removeAllViews()
                val finalParams = createMarginParams(viewGroup)
                if (finalParams != null) {
                    viewGroup.addView(strongWrapper, finalParams)
                } else {
                    viewGroup.addView(strongWrapper)
                }
            } else {
                viewGroup.removeAllViews()
                val finalParams = createMarginParams(viewGroup)
                if (finalParams != null) {
                    viewGroup.addView(adView, finalParams)
                } else {
                    viewGroup.addView(adView)
                }
            }
        } else {
            // Without an icon, the container's old children are replaced by the ad alone, centred
            // where the container type allows.
            viewGroup.removeAllViews()
            val params = createMarginParams(viewGroup)
            if (params != null) {
                viewGroup.addView(adView, params)
            } else {
                viewGroup.addView(adView)
            }
        }
    }
}
