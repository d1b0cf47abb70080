/*
 * Detail pager fragment whose slideshow starts in two steps and whose album menu item leaves for
 * LibCameraHomeActivity. startSlideShow only shows a settings dialog with this fragment as
 * listener. When a setting is picked, onSettingSelected builds a SlideController over the same
 * pager, media list and callback, then runs the base class slideshow. Videos get one value from
 * getMediaLayoutId and every other item another.
 */
package com.fenvaro.photos.gallery.detail

import android.view.MenuItem
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import android.content.Intent
import android.os.Bundle
import slideshow.SlideController
import slideshow.SlideDialogBuilder
import slideshow.SlideSetting
import slideshow.SlideSettingListener
import com.fenvaro.photos.gallery.simple.R

class CameraDetailFragment : BaseGalleryDetailFragment(), SlideSettingListener {

    /**
     * Called by the dialog; the controller reads the setting with SlideSetting.get on the pager's
     * context, and mSlideControl must be assigned before super.startSlideShow uses it.
     */
    override fun onSettingSelected(setting: SlideSetting) {
        mSlideControl = SlideController(
            SlideSetting.get(mViewPager.context)!!,
            mViewPager,
            mMediaItems,
            mSlideCallback
        )
        super.startSlideShow()
    }

    override fun getMediaLayoutId(item: MediaItem): Int {
        return if (item is VideoItem) {
            2131689480
        } else 2131689477
    }

    override fun getMenuResId(): Int {
        return 2131689487
    }

    override fun onMenuItemClicked(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_album -> {
                // Opens the camera home screen, keeping the full-screen flag
                val fullScreen = arguments?.getBoolean("key-full-screen") ?: false
                // Does nothing when detached; the activity finishes after starting the home
                // screen, so back does not return to this detail view.
                activity?.also {
                    val intent = Intent(it, LibCameraHomeActivity::class.java).apply {
                        putExtras(Bundle().apply {
                            putBoolean("key-full-screen", fullScreen)
                        })
                    }
                    it.startActivity(intent)
                    it.finish()
                }
                // True marks the click handled; any other id returns false to the caller.
                true
            }
            else -> false
        }
    }

    /**
     * Replaces the base behaviour so the slideshow waits for a chosen setting; show is skipped if
     * the dialog is already visible.
     */
    override fun startSlideShow() {
        context?.also {
            SlideDialogBuilder(it).apply {
                listener = this@CameraDetailFragment
            }.dialog.also { dialog ->
                if (!dialog.isShowing) dialog.show()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return 2131558672
    }

    override fun isSharedElementReady(): Boolean {
        return false
    }
}
