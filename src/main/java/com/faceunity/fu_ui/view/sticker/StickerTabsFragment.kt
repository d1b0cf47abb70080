/*
 * Hosts a ViewPager2 of sticker categories and links it to a TabLayout whose tab titles come from
 * the adapter. The category pages are loaded by StickerCategoriesLauncher, and the adapter is
 * redrawn whenever the sticker view model's state flows emit while the fragment is resumed.
 * selectedPage follows the pager through a callback that is registered in onViewCreated and
 * unregistered in onDestroyView. Subclasses supply the view models and decide whether tabs are
 * shown.
 */
package com.faceunity.fu_ui.view.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import app.makeup.ui.StickerCategoryAdapter
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.google.android.material.tabs.TabLayoutMediator
import databinding.StickerFragmentBinding
import kotlinx.coroutines.launch

abstract class StickerTabsFragment : Fragment() {
    abstract fun getCategoryViewModel(): BaseMakeupViewModel
    abstract fun getStickerViewModel(): FaceUnityViewModel

    val filterViewModel: FaceUnityViewModel get() = getStickerViewModel()

    lateinit var viewBinding: StickerFragmentBinding
    lateinit var adapter: StickerCategoryAdapter

    /**
     * Holds 1 until the pager first reports a selected page through pageChangeCallback.
     */
    var selectedPage: Int = 1

    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedPage = position
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = StickerFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back button starts disabled and nothing in this file enables it; once enabled, a
        // click asks the sticker view model for requestOnceBlockWithResetButton.
        viewBinding.backButton.isEnabled = false
        viewBinding.backButton.setOnClickListener {
            filterViewModel.requestOnceBlockWithResetButton()
        }
        adapter = StickerCategoryAdapter(this)
        // shouldShowTabs is abstract, so the subclass sets this flag before the adapter is
        // attached to the pager.
        adapter.showTabs = shouldShowTabs()
        // Keeps two pages on each side of the current one alive, so nearby categories are not
        // recreated while swiping.
        viewBinding.viewPager.offscreenPageLimit = 2
        viewBinding.viewPager.adapter = adapter
        viewBinding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // attach() needs the pager to already have an adapter, which is why this comes after the
        // adapter is assigned.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager) { tab, position ->
            tab.apply {
                text = adapter.getPageTitle(position)
            }
        }.attach()
        // The categories reach the pager (StickerCategoriesCollector kind 0) while the view exists.
        viewLifecycleOwner.lifecycleScope.launch { StickerCategoriesLauncher(this@StickerTabsFragment)() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                filterViewModel.mutableState.collect { adapter.notifyDataSetChanged() }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                filterViewModel.state.collect { adapter.notifyDataSetChanged() }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Keeps mutableState collected from CREATED onward with an empty body, even while the
            // fragment is not resumed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                filterViewModel.mutableState.collect { }
            }
        }
    }

    abstract fun shouldShowTabs(): Boolean

    override fun onDestroyView() {
        super.onDestroyView()
        // The same callback object is registered again by the next onViewCreated, so it must be
        // removed from the old pager here to avoid stale registrations.
        viewBinding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

}

/** The view model of the applied sticker (ClickDispatcher clears it), as the panels' own stickerViewModel is. */
val StickerTabsFragment.stickerViewModel: FaceUnityViewModel get() = getStickerViewModel()

/**
 * Reads through getCategoryViewModel on every access, so it returns whatever the subclass
 * provides.
 */
val StickerTabsFragment.categoryViewModel: BaseMakeupViewModel get() = getCategoryViewModel()
