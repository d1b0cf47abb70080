package androidx.work.impl.utils

import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import com.fenvaro.photos.gallery.common.lib.listener.SelectBottomCallback
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.DeleteMediaItemsAction
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.PrivateMediaFragment
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.simple.ui.children.DeleteDialogFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import android.content.Context
import android.view.View
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import listener.DismissListener
import app.referrer.ReferrerClient
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.FacebookSdk
import com.facebook.internal.InstallReferrerUtil

/**
 * One object serves the callbacks of the gallery, editor, makeup and sticker screens: `kind`
 * picks the branch and `x` is the screen or the value held, cast to what each kind expects (the
 * sticker and makeup adapters read `x` themselves). As a function of one argument: 7 takes the
 * colour picked in the colour popup, 10 a detail screen's renamed item or updated items, 16 the
 * cutout viewer's renamed item, 8 and 13 the select-all toggle of the top bar (true for all, false
 * for none). As the picker's album list
 * listener, 17 opens the tapped album. As the private area's select bar callback, 9 deletes the
 * selection for good, once confirmed. As the install-referrer listener (made with its client and
 * callback), it hands a Facebook referrer to the callback and marks the referrer as looked up.
 */
class MultiCallback(@JvmField val x: Any?, @JvmField val kind: Int) : (Any?) -> Unit, o5.ItemClickListener, SelectBottomCallback, DismissListener,
    InstallReferrerStateListener {
    constructor() : this(null, 0)

    private var referrerCallback: InstallReferrerUtil.Callback? = null

    constructor(client: ReferrerClient, callback: InstallReferrerUtil.Callback) : this(client, 0) {
        referrerCallback = callback
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = (x as ReferrerClient).client
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                val referrer = try { client.installReferrer.installReferrer } catch (e: Exception) { return }
                if (referrer != null && (referrer.contains("fb") || referrer.contains("facebook"))) referrerCallback?.onReceiveReferrerUrl(referrer)
                markReferrerUpdated()
            }
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> markReferrerUpdated()
        }
        try { client.endConnection() } catch (e: Exception) {}
    }

    override fun onInstallReferrerServiceDisconnected() {}

    private fun markReferrerUpdated() {
        FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
            .edit().putBoolean("is_referrer_updated", true).apply()
    }

    override fun onShareClick() {}

    override fun onDeleteClick() {
        if (kind != 9) return
        val fragment = x as PrivateMediaFragment
        DeleteDialogFragment().apply {
            buttonClickListener = { DeleteMediaItemsAction(fragment).invoke() }
        }.show(fragment.childFragmentManager, DeleteDialogFragment::class.simpleName)
    }

    override fun onRestoreClick() {}

    // As a viewer's (14) dismiss listener: a page dragged down fades the viewer's controls and, let
    // go far enough, leaves the viewer. As a page's (15): handed on to its viewer.
    override fun onDismissProgress(progress: Float) {
        when (kind) {
            14 -> (x as BaseDetailFragment).apply { mIsDragging = progress > 0f }.getDetailContainer().alpha = 1f - progress
            15 -> (x as DetailItemFragment).dismissListener?.onDismissProgress(progress)
        }
    }

    override fun onDismiss() {
        when (kind) {
            14 -> (x as BaseDetailFragment).activity?.onBackPressedDispatcher?.onBackPressed()
            15 -> (x as DetailItemFragment).dismissListener?.onDismiss()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        if (kind != 17) return
        val fragment = x as SelectMediaFragment
        fragment.albumAdapter.getItem(position)?.let { albumItem ->
            fragment.selectedAlbum = albumItem
            fragment.applySelectListState()
            fragment.upDownImg.isSelected = false
            fragment.toggleAlbumCard(false)
            fragment.context?.let { fragment.popupText.text = albumItem.getDisplayName(it) }
        }
    }

    override fun invoke(value: Any?) {
        when (kind) {
            3 -> (x as com.fenvaro.camera.makeup.cam.subfragments.MakeupSubFragment).getViewModel().selectedCategoryState.value = value as app.ui.model.BeautyItem
            // A colour from the popup is a custom colour: no palette position.
            7 -> {
                val color = value as Int
                (x as CutoutBackgroundFragment).onColorSelected(String.format("#%08X", color), color, -1)
            }
            8 -> {
                val fragment = x as AlbumFragment
                if (value as Boolean) fragment.selectAll() else fragment.clearSelection()
            }
            // A detail screen's rename (the item) or update (the items) has finished.
            10 -> {
                val fragment = x as BaseGalleryDetailFragment
                @Suppress("UNCHECKED_CAST")
                if (value is MediaItem) fragment.onItemChanged(value) else fragment.onItemsChanged((value as List<MediaItem>).toMutableList())
            }
            // The cutout viewer's rename has finished: its title shows the renamed item.
            16 -> (x as CutoutDetailFragment).onMediaSelected(value as MediaItem)
            // The bar serves whichever tab is selecting.
            13 -> {
                val home = (x as LibFileManagerHomeActivity).fileManagerHomeFragment
                val all = value as Boolean
                if (home.photosFragment.selectMode) {
                    if (all) home.photosFragment.selectAll() else home.photosFragment.clearSelection()
                } else if (home.albumFragment.selectMode) {
                    if (all) home.albumFragment.selectAll() else home.albumFragment.clearSelection()
                }
            }
        }
    }
}
