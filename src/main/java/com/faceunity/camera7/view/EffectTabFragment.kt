/*
 * Shows a paged guide with tab indicators, a close control and an ad slot, in a fragment that
 * shares its view model with the host activity. onCreateView inflates the layout and builds the
 * binding by hand, and it fails if any required child is absent. onViewCreated depends on that
 * binding: it wires the pager adapter, the tab mediator, and the click and page callbacks, then
 * launches two coroutines on the view lifecycle. onCreate registers a back-press callback tied to
 * the fragment's lifecycle. onResume passes the ad container to native ad loaders taken from the
 * ads helper.
 */
package com.faceunity.camera7.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import backpress.BackPressedCallback
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.faceunity.camera7.R
import com.faceunity.fu_ui.view.viewmodels.BeautyStateViewModel
import com.google.android.gms.internal.consent_sdk.EffectTabBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.input.ClickDispatcher
import kotlinx.coroutines.launch
import app.lifecycle.PageCallbackDispatcher
import ads.nativead.RuleSet
import com.fenvaro.promotion.ads.rule.NativeAdLoader

class EffectTabFragment : Fragment() {
    /**
     * Assigned only in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var viewBinding: EffectTabBinding
    /**
     * Scoped to the host activity, so every fragment of that activity gets the same instance.
     */
    val viewModel: BeautyStateViewModel by activityViewModels()
    /**
     * Added in onCreate with this fragment as lifecycle owner, so the dispatcher removes it when
     * the fragment is destroyed.
     */
    private val backPressCallback = BackPressedCallback(8, this)

    companion object {
        // Four guide entries in fixed order, each pairing title and description strings with a
        // drawable, a raw resource and a numeric value.
        val TAB_ITEMS = listOf(
            GuideItem(R.string.guide_title_1, R.string.guide_desc_1, R.drawable.guide_beauty_content, R.raw.guide_beauty_lottie, 2131100068),
            GuideItem(R.string.guide_title_2, R.string.guide_desc_2, R.drawable.guide_shape_content, R.raw.guide_bentmenesiis_lottie, 2131100069),
            GuideItem(R.string.guide_title_3, R.string.guide_desc_3, R.drawable.guide_lipstick_content, R.raw.guide_lipstick_lottie, 2131100070),
            GuideItem(R.string.guide_title_4, R.string.guide_desc_4, R.drawable.guide_eyeshadow_content, R.raw.guide_eyeshadow_lottie, 2131100071)
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        (viewBinding.effectTabPager as ViewPager2).adapter = ColorAdapter(this)
        val tabLayout = viewBinding.effectTabTabs as TabLayout
        val pager = viewBinding.effectTabPager as ViewPager2
        // The guide's tabs are plain indicators: nothing to configure on each.
        TabLayoutMediator(tabLayout, pager) { _, _ -> }.attach()
        (viewBinding.c as AppCompatTextView).setOnClickListener(ClickDispatcher(this, 27))
        (viewBinding.effectTabPager as ViewPager2).registerOnPageChangeCallback(PageCallbackDispatcher(this, 6))
        // Both coroutines run in the view lifecycle scope, so they are cancelled when the view is
        // destroyed, even while the fragment itself lives on; each wrapper gets this fragment and
        // is invoked with the launching scope.
        viewLifecycleOwner.lifecycleScope.launch { ResumeGateCoroutine(this@EffectTabFragment)(this) }
        viewLifecycleOwner.lifecycleScope.launch { CollectStateCoroutine(this@EffectTabFragment)(this) }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The ?. calls skip registration if there is no host activity.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.effect_tab, viewGroup, false)
        // Each child view is looked up in turn; the id of the first missing one is reported.
        var missingId = 2131363134
        val closeView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363134)
        if (closeView != null) {
            missingId = 2131363135
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, 2131363135)
            if (pager != null) {
                missingId = 2131363136
                val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, 2131363136)
                if (tabLayout != null) {
                    missingId = 2131363137
                    val topView = ViewBindings.findChildViewById<View>(view, 2131363137)
                    if (topView != null) {
                        missingId = 2131363138
                        val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363138)
                        if (titleView != null) {
                            missingId = 2131363139
                            val descriptionView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363139)
                            if (descriptionView != null) {
                                missingId = 2131363536
                                val bottomView = ViewBindings.findChildViewById<View>(view, 2131363536)
                                if (bottomView != null) {
                                    missingId = 2131363621
                                    val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131363621)
                                    if (adContainer != null) {
                                        // The root is cast without a check, so a layout whose root
                                        // is not a ConstraintLayout fails here with a
                                        // ClassCastException.
                                        val root = view as ConstraintLayout
                                        viewBinding = EffectTabBinding(
                                            root, closeView, pager, tabLayout, topView,
                                            titleView, descriptionView, bottomView, adContainer
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the pager lookup returns null, missingId still holds 2131363135 from the
        // assignment just before that lookup, so that id's resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // When no application can be resolved from the context, the ad step is skipped for this
        // resume.
        val application = com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(requireContext())
        if (application != null) {
            val adsHelper = AdsHelper.getInstance(application)
            // The same container is handed over on every resume, so the loaders get it again each
            // time the fragment returns to the foreground.
            val adContainer = viewBinding.effectTabAd as FrameLayout
            // Hands the ad container to the rule registered under key 302 of every native ad source.
            for (source in adsHelper.adSources) {
                // Sources whose adapter for 2 is not a native ad rule set are skipped, as are those
                // with no rule under 302.
                val nativeAdapter = source.getAdapter(2) as? RuleSet
                if (nativeAdapter != null) {
                    // get returns the null default when 302 has no entry, and the nullable cast
                    // passes that null through, so resume is not called; a rule of another type
                    // stored under 302 would throw ClassCastException.
                    val loader = nativeAdapter.rules.get(302, null) as NativeAdLoader?
                    loader?.resume(adContainer)
                }
            }
        }
    }
}
