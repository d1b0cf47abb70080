/*
 * A base fragment that shows sticker categories as tabs over a ViewPager2 and leaves subclasses to
 * supply only the StickerUiSource that feeds the page adapter. onCreate reads an optional
 * StickerIntent from the arguments. onCreateView inflates and binds the layout by hand.
 * onViewCreated builds the adapter, connects pager, tabs and page callback, and starts collecting
 * two view-model flows. onDestroyView removes the page callback that onViewCreated registered.
 */
package com.fenvaro.camera.makeup.sticker

import com.fenvaro.camera.makeup.cam.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.databinding.StickerFragmentBinding
import app.input.ClickDispatcher
import app.lifecycle.PageCallbackDispatcher
import app.sticker.StickerUiSource
import androidx.core.os.BundleCompat
import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.viewmodel.StickerViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import kotlinx.coroutines.launch
import makeup.sticker.ui.StickerPagerAdapter

@AndroidEntryPoint
abstract class BaseStickerPagerFragment : Fragment {
    /**
     * Resolved through the defaultViewModelProviderFactory override below, so the activity's Hilt
     * factory builds it while the fragment still owns the store.
     */
    val viewModel by viewModels<StickerViewModel>()

    /** Hilt's view-model factory, from the makeup editor's (Hilt) activity, which builds StickerViewModel. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(requireActivity(), super.defaultViewModelProviderFactory)

    var currentPage = 1

    /**
     * Kept in a field so the same instance registered in onViewCreated can be unregistered in
     * onDestroyView.
     */
    private val pageChangeCallback = PageCallbackDispatcher(this, 3)

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: StickerFragmentBinding
    /**
     * Assigned in onViewCreated, after viewBinding exists.
     */
    lateinit var adapter: StickerPagerAdapter
    var stickerIntent: StickerIntent? = null
    /**
     * Set in onCreate; true only when the arguments held a StickerIntent under "sticker_intent".
     */
    var hasStickerIntent = false

    constructor() : super()

    /**
     * The intent goes into arguments, not a field, so it survives when the framework recreates the
     * fragment through the no-arg constructor.
     */
    constructor(stickerIntent: StickerIntent) : this() {
        val bundle = Bundle()
        bundle.putParcelable("sticker_intent", stickerIntent)
        arguments = bundle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.tvOriginal.isEnabled = false
        // The listener is attached even though the view starts disabled, so it takes effect once
        // something enables the view.
        viewBinding.tvOriginal.setOnClickListener(ClickDispatcher(this, 16))
        val stickerUiSource = createAdapterFactory()
        adapter = StickerPagerAdapter(this, stickerUiSource)
        // Keeps one page on each side of the current page alive.
        viewBinding.pager.offscreenPageLimit = 1
        viewBinding.pager.adapter = adapter
        // Matched by unregisterOnPageChangeCallback in onDestroyView.
        viewBinding.pager.registerOnPageChangeCallback(pageChangeCallback)
        // attach() needs the pager to already have its adapter, or it throws
        // IllegalStateException, so this must follow the adapter assignment.
        TabLayoutMediator(
            viewBinding.tabLayout,
            viewBinding.pager,
            androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback(this, 3)
        ).attach()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts when the view lifecycle reaches CREATED and is cancelled when the
            // view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.recommendedStickers.collect(StickerMapEmitContinuation(BundleLookupContinuation(this@BaseStickerPagerFragment, 0), this@BaseStickerPagerFragment))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Gated on the fragment's own lifecycle, not the view's, so upstream values are
            // collected only while the fragment is RESUMED, and the view scope cancels the job on
            // view destruction.
            viewModel.selectedStickerFlow.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collect(BundleLookupContinuation(this@BaseStickerPagerFragment, 1))
        }
    }

    /**
     * Called once per onViewCreated to build the source for a new StickerPagerAdapter.
     */
    abstract fun createAdapterFactory(): StickerUiSource


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Returns null when the key is absent or holds another type, leaving hasStickerIntent
            // false.
            stickerIntent = BundleCompat.getParcelable(it, "sticker_intent", StickerIntent::class.java)
            hasStickerIntent = stickerIntent != null
        }
    }

    // Binds the layout's views by hand and fails on the first required view that is missing.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val rootView = inflater.inflate(R.layout.sticker_fragment, container, false)
        // missingId always names the view being looked up, so a null lookup leaves the first
        // missing id for the exception. For example, if tv_original is found but view_original is
        // not, the message names view_original.
        var missingId = R.id.tv_original
        val tvOriginal = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.tv_original)
        if (tvOriginal != null) {
            missingId = R.id.view_original
            val viewOriginal = ViewBindings.findChildViewById<View>(rootView, R.id.view_original)
            if (viewOriginal != null) {
                missingId = R.id.cl_remover
                val clRemover = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.cl_remover)
                if (clRemover != null) {
                    missingId = R.id.remove_anim_view
                    val removeAnimView = ViewBindings.findChildViewById<LottieAnimationView>(rootView, R.id.remove_anim_view)
                    if (removeAnimView != null) {
                        missingId = R.id.tv_remover
                        val tvRemover = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_remover)
                        if (tvRemover != null) {
                            missingId = R.id.rv_tabs
                            val rvTabs = ViewBindings.findChildViewById<TabLayout>(rootView, R.id.rv_tabs)
                            if (rvTabs != null) {
                                missingId = R.id.cl_category_edit
                                val clCategoryEdit = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.cl_category_edit)
                                if (clCategoryEdit != null) {
                                    missingId = R.id.pager
                                    val pager = ViewBindings.findChildViewById<ViewPager2>(rootView, R.id.pager)
                                    if (pager != null) {
                                        // The root must be a ConstraintLayout, or this cast throws
                                        // ClassCastException.
                                        viewBinding = StickerFragmentBinding(rootView as ConstraintLayout, tvOriginal, viewOriginal, clRemover, removeAnimView, rvTabs, pager)
                                        return viewBinding.root
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, which makes the message easier
        // to trace.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super so the callback no longer fires on a pager whose view is being torn
        // down.
        viewBinding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

}
