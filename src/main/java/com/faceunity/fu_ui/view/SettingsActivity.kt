/*
 * A Hilt-injected settings screen that binds its layout by hand, hosts SettingsFragment in
 * fragment_container and shows a banner ad in ad_container. inAppBillingAndAdsManager drives ads
 * through the lifecycle: onCreate shows the banner, onResume hides its container for VIP users and
 * onDestroy removes it. Back presses go through showInterstitialOrRun first. onCreate must assign
 * binding before onResume or onDestroy read it.
 */
package com.faceunity.fu_ui.view

import com.bumptech.glide.e_2.Companion.isAbstractApplication

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import billing.InAppBillingAndAdsManager
import com.faceunity.fu_ui.R
import com.google.android.gms.internal.ads.FiveViewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.input.ClickDispatcher
import javax.inject.Inject
import app.misc.AnalyticsHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import androidx.viewbinding.ViewBindings
import androidx.activity.enableEdgeToEdge

@AndroidEntryPoint
class SettingsActivity : BaseActivity() {
    @Inject
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    lateinit var binding: FiveViewBinding

    override fun onBackPressed() {
        // super.onBackPressed runs only inside the callback given to showInterstitialOrRun, so
        // that call decides when the back action happens.
        inAppBillingAndAdsManager.showInterstitialOrRun(this) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate and before any content view is attached.
        enableEdgeToEdge(AnalyticsHelper.createDarkModeDetector(0, 0))
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_settings, null, false)

        // Bind the inflated views; remembers the id of the first one that is missing
        var missingId = R.id.ad_container
        // The lookups are nested, so each later view is searched only after the earlier one is
        // found.
        val adContainer = ViewBindings.findChildViewById<View>(view, R.id.ad_container) as FrameLayout?
        if (adContainer != null) {
            missingId = R.id.fragment_container
            val fragmentContainer = ViewBindings.findChildViewById<View>(view, R.id.fragment_container) as FrameLayout?
            if (fragmentContainer != null) {
                missingId = R.id.gift_switch_view
                val giftSwitchView = ViewBindings.findChildViewById<View>(view, R.id.gift_switch_view) as GiftSwitchView?
                if (giftSwitchView != null) {
                    missingId = R.id.settings_toolbar
                    val toolbar = ViewBindings.findChildViewById<View>(view, R.id.settings_toolbar) as Toolbar?
                    if (toolbar != null) {
                        val root = view as ConstraintLayout
                        // As the reads below take them: x the banner's container, G the gift icon, H the toolbar.
                        binding = FiveViewBinding(adContainer, fragmentContainer, giftSwitchView, toolbar, root)
                        // The root becomes the content view only after all four views are found,
                        // so a partial layout is never shown.
                        setContentView(root)
                        setSupportActionBar(binding.H as Toolbar)
                        supportActionBar?.title = getString(R.string.setting)
                        // A null theme reads the color exactly as the resources define it.
                        val titleColor = resources.getColor(R.color.color_666666, null)
                        (binding.H as Toolbar).setTitleTextColor(titleColor)
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        (binding.H as Toolbar).setNavigationOnClickListener(ClickDispatcher(this, 28))

                        // The gift switch is passed on only when the application satisfies
                        // isAbstractApplication.
                        if (application.isAbstractApplication) {
                            com.facebook.appevents.j_2.Q(this, binding.G as GiftSwitchView)
                        }

                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.fragment_container, SettingsFragment(), null)
                        // commitAllowingStateLoss lets the replace go through even after state was
                        // saved, but the transaction may then be lost on restore.
                        transaction.commitAllowingStateLoss()

                        // Show ads
                        inAppBillingAndAdsManager.showBannerAd(this, binding.x as FrameLayout)
                        return
                    }
                }
            }
        }
        // Thrown when any lookup fails. For example, if ad_container and fragment_container are
        // found but gift_switch_view is null, missingId stays at gift_switch_view and the message
        // shows that resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with showBannerAd in onCreate and passes the same container.
        inAppBillingAndAdsManager.removeBannerAd(this, binding.x as FrameLayout)
    }

    override fun onResume() {
        // Checked on every resume. The container is only ever hidden here, and nothing shows it
        // again if isVip later becomes false.
        super.onResume()
        // Hide ad container if VIP
        if (inAppBillingAndAdsManager.isVip()) {
            (binding.x as FrameLayout).visibility = View.GONE
        }
    }

    /** The back press once the interstitial is done (the callback showInterstitialOrRun runs). */
    fun backPressedAfterAd() = super.onBackPressed()

    companion object {
        const val DEFAULT_INDEX = 0

        /** The back press's callback under the name SettingsAction (its kind 0) calls. */
        @JvmStatic
        @JvmName("onPause\$lambda\$0")
        fun runBackPress(activity: SettingsActivity) = activity.backPressedAfterAd()
    }
}
