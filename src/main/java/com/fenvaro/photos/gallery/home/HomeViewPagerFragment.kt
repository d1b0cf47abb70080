/*
 * Hosts a two-page ViewPager2 with the photos page first and the album page second, with the
 * album's banner ad turned off. Both pages get this fragment's arguments. While the fragment is
 * started it listens on the gallery event bus. Entering select mode locks swiping.
 * ViewPagerEnabledEvent toggles swiping only while select mode is not holding it locked.
 */
package com.fenvaro.photos.gallery.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.SmallHelpers
import gallery.util.GalleryUtils
import com.fenvaro.photos.gallery.album.CameraAlbumFragment
import event.SelectModeChangeEvent
import event.ViewPagerEnabledEvent
import holder.ProgressListenerHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.gallery.ui.DetailPagerAdapter
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment as CameraPhotosFragment
import com.fenvaro.photos.gallery.simple.R

class HomeViewPagerFragment : Fragment() {

    lateinit var mViewPager: ViewPager2

    var photosFragmentHolder: ProgressListenerHolder? = null
    lateinit var photosFragment: CameraPhotosFragment
    lateinit var albumFragment: CameraAlbumFragment

    /**
     * Set while select mode is on, so ViewPagerEnabledEvent cannot re-enable swiping
     * mid-selection. For example, enabled=true arriving during select mode is ignored until a
     * SelectModeChangeEvent with selectMode=false clears the flag.
     */
    private var userInputDisabled: Boolean = false

    override fun onStop() {
        super.onStop()
        GalleryUtils.unregisterSubscriber(this)
    }

    override fun onStart() {
        super.onStart()
        // Registration happens here, after onCreateView has assigned mViewPager, so the lateinit
        // pager is ready before any event handler touches it.
        GalleryUtils.registerSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        mViewPager.isUserInputEnabled = !event.selectMode
        userInputDisabled = event.selectMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        if (!userInputDisabled) {
            mViewPager.isUserInputEnabled = event.enabled
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        photosFragmentHolder?.notifyViewCreated()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_view_pager_2,
            container, false
        )
        mViewPager = view.findViewById(R.id.viewPager)
        SmallHelpers.disableOverScroll(mViewPager)

        photosFragment = CameraPhotosFragment().apply { arguments = this@HomeViewPagerFragment.arguments }
        albumFragment = CameraAlbumFragment().apply { arguments = this@HomeViewPagerFragment.arguments; showBannerAd = false }
        val adapter = DetailPagerAdapter(
            childFragmentManager, lifecycle, listOf<Fragment>(
                photosFragment,
                albumFragment
            )
        )
        // With two pages, a limit of one keeps the neighbouring page alive, so both pages stay
        // created while swiping.
        mViewPager.offscreenPageLimit = 1
        mViewPager.adapter = adapter
        return view
    }
}
