/*
 * Builds the same two-page photos and album pager as HomeViewPagerFragment, but remembers the last
 * shown page. It opens on the index stored under key_prefs_simple_current_ui and hands page
 * changes to a PageCallbackDispatcher built with the settings. It stays subscribed to the gallery
 * event bus from view creation until onDestroy. Select mode and ViewPagerEnabledEvent both write
 * the swiping flag directly.
 */
package com.fenvaro.photos.gallery.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.SmallHelpers
import gallery.util.GalleryUtils
import app.lifecycle.PageCallbackDispatcher
import com.fenvaro.photos.gallery.album.AlbumFragment
import event.SelectModeChangeEvent
import event.ViewPagerEnabledEvent
import holder.ProgressListenerHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.gallery.ui.DetailPagerAdapter
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import settings.SettingsHolder
import com.fenvaro.photos.gallery.simple.R

class SimpleHomePagerFragment : Fragment() {

    lateinit var mViewPager: ViewPager2

    var photosFragmentHolder: ProgressListenerHolder? = null
    lateinit var photosFragment: PhotosFragment
    lateinit var albumFragment: AlbumFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        photosFragmentHolder?.notifyViewCreated()
        // Registered only after onCreateView has assigned mViewPager, so the event handlers never
        // reach an uninitialised lateinit pager.
        GalleryUtils.registerSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        val isSelect = event.selectMode
        Log.e("HomeALbum", "   $isSelect")
        mViewPager.isUserInputEnabled = !isSelect
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        // There is no select-mode guard here, so whichever of the two events arrives last decides
        // swiping; enabled=true during select mode turns swiping back on.
        mViewPager.isUserInputEnabled = event.enabled
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_view_pager_2, container, false)
        mViewPager = view.findViewById(R.id.viewPager)
        SmallHelpers.disableOverScroll(mViewPager)

        photosFragment = PhotosFragment().apply { arguments = this@SimpleHomePagerFragment.arguments }
        albumFragment = AlbumFragment().apply { arguments = this@SimpleHomePagerFragment.arguments }
        val adapter = DetailPagerAdapter(
            childFragmentManager, lifecycle, listOf<Fragment>(
                photosFragment,
                albumFragment
            )
        )
        mViewPager.offscreenPageLimit = 1
        mViewPager.adapter = adapter
        val settings = SettingsHolder.getInstance(view.context)
        // The default 0 opens the photos page and 1 the album page, following the order of the
        // list above.
        mViewPager.setCurrentItem(settings.preferences.getInt("key_prefs_simple_current_ui", 0))
        // Registered after setCurrentItem, so restoring the saved page is not reported to the
        // dispatcher.
        mViewPager.registerOnPageChangeCallback(PageCallbackDispatcher(settings, 4))
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        GalleryUtils.unregisterSubscriber(this)
    }
}
