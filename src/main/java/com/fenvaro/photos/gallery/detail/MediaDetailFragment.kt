/*
 * Detail pager fragment whose slideshow starts in two steps. startSlideShow shows a settings
 * dialog with this fragment as listener. onSettingSelected then builds a SlideController over the
 * pager, media list and callback before running the base slideshow. The edit menu is turned off.
 */
package com.fenvaro.photos.gallery.detail

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import slideshow.SlideController
import slideshow.SlideDialogBuilder
import slideshow.SlideSetting
import slideshow.SlideSettingListener

class MediaDetailFragment : BaseGalleryDetailFragment(), SlideSettingListener {

    override fun onSettingSelected(setting: SlideSetting) {
        // Assigned before super.startSlideShow so the base slideshow finds a controller; the
        // setting is read via SlideSetting.get.
        mSlideControl = SlideController(
            SlideSetting.get(mViewPager.context)!!,
            mViewPager,
            mMediaItems,
            mSlideCallback
        )
        super.startSlideShow()
    }

    override fun getMediaLayoutId(item: MediaItem): Int {
        // Videos get one value and every other MediaItem subtype the other.
        return if (item is VideoItem) {
            2131689480
        } else 2131689477
    }

    override fun startSlideShow() {
        // Nothing happens when detached; show is skipped if the dialog is already up.
        context?.also {
            SlideDialogBuilder(it).apply {
                listener = this@MediaDetailFragment
            }.dialog.also { dialog ->
                if (!dialog.isShowing) dialog.show()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return 2131558672
    }

    override fun canShowEditMenu(): Boolean {
        return false
    }
}
