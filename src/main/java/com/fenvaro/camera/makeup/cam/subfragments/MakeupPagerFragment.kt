/*
 * Hosts a tab strip over a ViewPager2 filled by MakeupPagerAdapter, plus a close button, all taken
 * from a layout that onCreateView binds by hand into a BackgroundDatabase. onViewCreated then
 * wires the pager, links tabs to pages through TabLayoutMediator, and starts three suspending
 * observers that run until the view is destroyed. The view model is shared with the parent
 * fragment, and subclasses supply the tab tint colours.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import adapter.MakeupPagerAdapter as MakeupAdapter
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.BackgroundDatabase
import app.input.ClickDispatcher
import kotlinx.coroutines.launch
import app.lifecycle.PageCallbackDispatcher

abstract class MakeupPagerFragment : Fragment() {
    lateinit var viewBinding: BackgroundDatabase

    val viewModel: MakeupViewModel by viewModels(ownerProducer = { requireParentFragment() })
    lateinit var adapter: MakeupAdapter
    /**
     * Created once per fragment, so the same callback object is registered on every new pager
     * view.
     */
    private val pageChangeCallback = PageCallbackDispatcher(this, 2)

    abstract fun getTabTintList(): ColorStateList

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = viewBinding
        // A fresh adapter is built for each view, replacing any adapter from an earlier view.
        adapter = MakeupAdapter(this)
        binding.viewPager.apply {
            offscreenPageLimit = 1
            adapter = this@MakeupPagerFragment.adapter
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // Must come after the pager's adapter is set, since attach needs an adapter to build the
        // tabs.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, MultiTypeCallback(this, 2)).attach()
        binding.tabLayout.addOnTabSelectedListener(TabTextStyler())
        binding.closeButton.setOnClickListener(ClickDispatcher(this, 15))
        // Each observer runs in its own coroutine, so they proceed independently; all are
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            observeFaceList()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeTabBadges()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeResetEnabled()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val viewInflated = inflater.inflate(R.layout.cc_adjust_view_pager, group, false)
        // Id of the first child view that could not be found, used in the error message.
        var missingId = R.id.adjust_tab_close
        // Children are looked up in order, and missingId advances after each success. For example,
        // if the close button and pager are found but the tabs are not, the message names
        // adjust_tabs.
        val closeView = ViewBindings.findChildViewById<AppCompatImageView>(viewInflated, R.id.adjust_tab_close)
        if (closeView != null) {
            missingId = R.id.adjust_view_pager
            val pager = ViewBindings.findChildViewById<ViewPager2>(viewInflated, R.id.adjust_view_pager)
            if (pager != null) {
                missingId = R.id.adjust_tabs
                val tabs = ViewBindings.findChildViewById<TabLayout>(viewInflated, R.id.adjust_tabs)
                if (tabs != null) {
                    val root = viewInflated as ConstraintLayout
                    viewBinding = BackgroundDatabase(root, closeView, pager, tabs)
                    return root
                }
            }
        }
        // Reached when any required child is absent, so the fragment never continues with a
        // partial binding.
        throw NullPointerException("Missing required view with ID: ".plus(viewInflated.resources.getResourceName(missingId)))
    }
}
