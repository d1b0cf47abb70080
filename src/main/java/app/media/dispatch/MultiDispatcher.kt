package app.media.dispatch

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.commit
import androidx.lifecycle.viewModelScope
import app.makeup.adapter.Dispatcher
import com.bumptech.glide.A
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.i
import com.facebook.appevents.j_2
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.AddPickerFragmentBlock
import com.fenvaro.photos.gallery.common.lib.ui.picker.AlbumPickerFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.MediaPickerFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.Callback
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.simple.ui.children.DeleteDialogFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.ExportLambda
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import config.ConfigChecker
import kotlinx.coroutines.launch
import com.fenvaro.lib.photos.editor.view.TextEditFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupClassFragment
import com.google.android.material.tabs.TabLayoutMediator
import holder.ProgressListenerHolder
import makeup.BaseMediaTask
import makeup.beans.MakeupSubOption
import tabs.TabConfigStrategy
import callbacks.MediaItemCallback
import listeners.MediaHolderListener

/**
 * One object serves the callbacks of the gallery, makeup and editor screens: `kind` picks the
 * branch and `target` is the screen, cast to what each kind expects (the sticker, selection and
 * media list adapters read `target` themselves). For a media list's holders it hands on the
 * screen's own image request, select mode and thumbnail and select clicks. As a function of one argument, kind 16 takes the
 * colour picked in the colour popup. Kind 20 is the gallery viewer's bottom bar (favourite, share,
 * delete to the recycle bin, more), 26 the cutout viewer's (edit, rename, more: delete), 21 the
 * picker's album list, 13 a makeup class's sub-option list, 23 the file manager home's pager, 25 a detail page's double tap.
 */
class MultiDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : MediaHolderListener, MediaItemCallback,
    (Any?) -> Unit, GalleryDetailBottomControlBar.Callback, Callback<Int>, o5.ItemClickListener,
    Dispatcher, ProgressListenerHolder, SubsamplingScaleImageView.OnDoubleTapClickListener {

    override fun getRequestManager(): RequestBuilder<*> = (target as MediaHolderListener).getRequestManager()

    override fun isSelectMode(): Boolean = (target as MediaHolderListener).isSelectMode()

    override fun onThumbnailClick(view: View, position: Int) = (target as MediaItemCallback).onThumbnailClick(view, position)

    override fun onSelectClick(view: View, position: Int) = (target as MediaItemCallback).onSelectClick(view, position)

    override fun onThumbnailLongClick(view: View, position: Int) = (target as MediaItemCallback).onThumbnailLongClick(view, position)

    override fun invoke(value: Any?) {
        when (kind) {
            // A colour from the popup is a custom colour: no palette position.
            16 -> (target as TextEditFragment).onColorChanged(value as Int, -1)
            12 -> (target as com.fenvaro.camera.makeup.cam.subfragments.FilterListFragment).viewModel.selectedLevelState.value = value as app.ui.model.BeautyItem
        }
    }

    /** Kind 20: the favourite is saved on the item's row. */
    override fun onFavoriteToggled(favorited: Boolean) {
        val fragment = target as BaseGalleryDetailFragment
        val item = fragment.currentItem ?: return
        item.mFavorite = favorited
        fragment.getViewModel().refreshItems(arrayListOf(item)) {}
    }

    override fun onSecondActionClick() {
        val fragment = target as BaseGalleryDetailFragment
        fragment.currentItem?.let { fragment.shareItem(it) }
    }

    /** Once confirmed, the item goes to the recycle bin (through the system's trash request from R). */
    override fun onThirdActionClick() {
        val fragment = target as BaseGalleryDetailFragment
        val dialog = DeleteDialogFragment()
        dialog.buttonClickListener = {
            fragment.currentItem?.let { item ->
                val items = arrayListOf(item)
                if (ConfigChecker.needsWriteRequest()) {
                    fragment.A(items)
                } else {
                    val viewModel = fragment.getViewModel()
                    viewModel.viewModelScope.launch { viewModel.exportItems(items) }
                }
            }
        }
        dialog.show(fragment.childFragmentManager, DeleteDialogFragment::class.simpleName)
    }

    override fun onFourthActionClick() {
        val fragment = target as BaseGalleryDetailFragment
        val popup = PopupMenu(fragment.requireContext(), fragment.mBottomControlBar.findViewById(R.id.layout_more))
        popup.inflate(R.menu.detail_menu_media_option)
        popup.setOnMenuItemClickListener(fragment.mDetailListener)
        popup.show()
    }

    /** Kind 26: the cutout viewer's bottom bar. */
    override fun onCallback(value: Int) {
        val fragment = target as CutoutDetailFragment
        val item = fragment.currentItem ?: return
        when (value) {
            DetailBottomControlBar.TYPE_EDIT -> i(fragment, item)
            DetailBottomControlBar.TYPE_RENAME -> fragment.context?.let {
                j_2.S(it, item, CutoutDetailFragment.RenameLambda(fragment, item))
            }
            DetailBottomControlBar.TYPE_MORE -> {
                val dialog = DeleteDialogFragment()
                dialog.buttonClickListener = ExportLambda(fragment)
                dialog.show(fragment.childFragmentManager, DeleteDialogFragment::class.simpleName)
            }
        }
    }

    /**
     * Kind 21: a tapped album is handed back to the activity's caller when the picker picks an
     * album, else its media open in the child picker, as the picker restores them (showChild).
     */
    override fun onItemClick(view: View, position: Int) {
        val fragment = target as AlbumPickerFragment
        val album = fragment.adapter?.getItem(position) ?: return
        if (fragment.selectAlbum) {
            val activity = fragment.requireActivity()
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("key-result-pick-album", album))
            activity.finish()
            return
        }
        fragment.albumItem = album
        fragment.showChild = true
        fragment.mediaFragment = MediaPickerFragment().also { it.albumItem = album }
        fragment.childFragmentManager.commit(body = AddPickerFragmentBlock(fragment))
        fragment.mTitle.text = album.getDisplayName(view.context)
        fragment.backPressedCallback.isEnabled = true
        fragment.updateTips(fragment.mTips)
        fragment.updateOkButton()
    }

    /**
     * Kind 13: the sub-option is matched by key in its host's list; a match is selected in the
     * view model and scrolled to.
     */
    override fun onSubOptionSelected(host: BaseMediaTask, subOption: MakeupSubOption) {
        val index = (host.subOptions as List<*>).indexOfFirst { (it as MakeupSubOption).key == subOption.key }
        if (index == -1) return
        host.selectedSubOption = subOption
        val fragment = target as MakeupClassFragment
        fragment.makeupViewModel.selectSubOption(subOption)
        fragment.viewBinding.recyclerView.smoothScrollToPosition(index)
    }

    /** Kind 25: a double tap on a detail page's image zooms it and shows it full screen, as a tap would, unless it already is. */
    override fun onDoubleTapClick() {
        val callback = (target as DetailItemFragment).pagerCallback ?: return
        if (!(callback.x as BaseDetailFragment).mRestored) callback.b0()
    }

    /** Kind 23: once the home pager's view is made, its tabs are linked to the pager. */
    override fun notifyViewCreated() {
        val activity = target as LibFileManagerHomeActivity
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        val pager = activity.fileManagerHomeFragment.mViewPager
        TabLayoutMediator(activity.tabLayout, pager, TabConfigStrategy(9, params, activity)).attach()
    }
}
