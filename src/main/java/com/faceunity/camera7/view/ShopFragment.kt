/*
 * Hosts the sticker shop inside a Hilt-injected fragment. Attachment wraps the base context in a
 * component context and injects the billing-and-ads manager once, while the component manager is
 * created lazily behind a lock. Creating the view binds four required child views and pushes the
 * toolbar below the status bar. It then installs a StickerShopFragment into the shop container and
 * starts collecting VIP state for the view's lifetime.
 */
package com.faceunity.camera7.view

import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import billing.InAppBillingAndAdsManager
import com.fenvaro.promotion.ads.helper.AdsHelper
import data.FaceEffectDataUtils
import databinding.ClearItemBinding
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import di.FragmentComponentImpl
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import statusbar.StatusBarHelper
import app.sticker.StickerShopFragment

class ShopFragment : Fragment(),
    GeneratedComponentManager<Any> {
    /**
     * Component context wrapper, built once from the base context and then reused by getContext.
     */
    private var componentContext: ContextWrapper? = null
    /**
     * Set from the Hilt context-fix flag; when true, getContext keeps returning the wrapper after
     * the base context is gone.
     */
    private var isBootContext = false
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    /**
     * Guards injectDependencies, since both onAttach overloads call it during a single attachment.
     */
    private var isInjected = false
    lateinit var binding: ClearItemBinding
    private fun initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            isBootContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Looks up the generated component, casts it to the fragment's component type and takes the
     * manager from the singleton component's provider.
     */
    private fun injectDependencies() {
        if (isInjected) return
        isInjected = true
        inAppBillingAndAdsManager =
            (generatedComponent() as ShopFragmentInjector as FragmentComponentImpl)
                .singletonComponent.inAppBillingProvider.get() as InAppBillingAndAdsManager
    }

    /**
     * Returns null once the fragment has no base context, unless the context fix is disabled, in
     * which case the cached wrapper is returned.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !isBootContext) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    /**
     * Uses double-checked locking on the volatile field, so concurrent first callers create only
     * one manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps the default factory with Hilt's, so view models obtained from this fragment can be
     * injected.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        injectDependencies()
    }

    /**
     * This overload is deprecated, and Fragment's onAttach(Context) also calls it, so both paths
     * reach the guarded injection.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        // Throws IllegalStateException when the cached wrapper belongs to a different activity
        // than the one attaching now.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(
                contextWrapper
            ) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        )
        initComponentContext()
        injectDependencies()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(2131558661, container, false)
        // Id of the child view that is checked next, reported if it is missing
        var missingId = 2131361950
        val bannerContainer = ViewBindings.findChildViewById<View>(view, 2131361950) as FrameLayout?
        if (bannerContainer != null) {
            missingId = 2131362395
            val giftSwitchView = ViewBindings.findChildViewById<View>(view, 2131362395) as GiftSwitchView?
            if (giftSwitchView != null) {
                missingId = 2131362396
                val toolbar = ViewBindings.findChildViewById<View>(view, 2131362396) as Toolbar?
                if (toolbar != null) {
                    missingId = 2131363101
                    val shopContainer = ViewBindings.findChildViewById<View>(view, 2131363101) as FrameLayout?
                    if (shopContainer != null) {
                        binding = ClearItemBinding(
                            view as ConstraintLayout,
                            bannerContainer,
                            giftSwitchView,
                            toolbar,
                            shopContainer
                        )
                        // Sets the top margin to the status bar height so the toolbar sits below
                        // it; this step is skipped when no activity is attached.
                        activity?.let {
                            val params =
                                (binding.toolbar as Toolbar).layoutParams as ConstraintLayout.LayoutParams
                            params.topMargin = StatusBarHelper.getStatusBarHeight(it)
                            (binding.toolbar as Toolbar).layoutParams = params
                        }

                        com.facebook.appevents.j_2.Q(
                            requireActivity(),
                            binding.giftSwitchView as GiftSwitchView
                        )

                        val stickerShopFragment: Fragment = StickerShopFragment()
                        // The arguments ask the child shop for an immersive status bar and the
                        // white style.
                        val args = Bundle().apply {
                            putBoolean("isImmersiveStatusBar", true)
                            putString("key_shop_style_type", "WHITE")
                        }
                        stickerShopFragment.arguments = args
                        // Sets the shared style flag before the child fragment is committed.
                        FaceEffectDataUtils.shopStyle = "white"
                        childFragmentManager.beginTransaction().also {
                            it.replace(2131363101, stickerShopFragment, null)
                            // Allows the commit even after the state has been saved, at the cost
                            // of losing it if the state is restored.
                            it.commitAllowingStateLoss()
                        }
                        // Launched in the view lifecycle scope, so collection is cancelled when
                        // the view is destroyed.
                        viewLifecycleOwner.lifecycleScope.launch { collectVipState() }
                        return binding.root as ConstraintLayout
                    }
                }
            }
        }
        // Reached when any of the four lookups returns null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.let {
            // Fails fast if the manager has not been injected yet
            inAppBillingAndAdsManager
            val adFrameLayout = binding.bannerContainer as FrameLayout
            AdsHelper.getInstance(it.application).showBannerAd(adFrameLayout)
        }
    }

    /**
     * Clones the inflater with the component context wrapper, so views inflated from it see the
     * Hilt component context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }
}
