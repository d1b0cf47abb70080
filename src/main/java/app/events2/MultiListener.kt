/*
 * Gathers many callback interfaces and function types into one object, and each callback casts
 * target to the screen it serves. Because of this, the stored target must match the callbacks that
 * will actually fire. The refresh, clear-selection, data-changed and select-all callbacks switch
 * on kind: 22 is an album screen, 26 is a home activity with photos and album tabs, and otherwise
 * (except select-all, which ignores other kinds) a simple child fragment. The remaining callbacks
 * assume a single target type whatever kind is. owner is set only by the three-argument
 * constructor and is read only by onClick.
 */
package app.events2

import album.AlbumDetailCallback
import android.view.View
import billingstate.LifetimeState
import fenvaro.iab.lib.vip.VipBillingConfig
import fenvaro.iab.lib.vip.activity.VipFragment
import app.image.holder.ColorPalette
import com.fenvaro.camera.beauty.editor.BeautyDownloader
import com.fenvaro.camera.makeup.cam.subfragments.MakeupSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupClassFragment
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.view.ConfirmDialog
import com.fenvaro.lib.photos.editor.view.CropFragment
import com.fenvaro.lib.photos.editor.view.EditorViewListener
import com.fenvaro.lib.photos.editor.view.FreeLayoutBackgroundFragment
import com.fenvaro.lib.photos.editor.widget.TextProgressCallback
import com.fenvaro.lib.photos.editor.widget.TextProgressView
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.simple.ui.children.SimpleChildFragment
import com.fenvaro.photos.gallery.detail.CameraDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment
import androidx.media3.exoplayer.TaskRunnable
import dialogs.StyleConfirmListener
import effects.EffectSelectionListener
import listeners.DetailListener
import makeup.beans.MakeupBean
import makeup.beans.MakeupClassBean
import makeup.beans.MakeupSubOption
import selection.ChangeCallback
import selection.SeekListener
import selection.SelectionListener
import thumbnails.ThumbnailListener
import views.RangeChangeListener

// Single listener object whose behaviour is chosen by [kind]; [target] is the object it acts on.
class MultiListener : DetailListener, EffectSelectionListener, TextProgressCallback,
    EditorViewListener, AlbumDetailCallback, SeekListener, ThumbnailListener, SelectionListener,
    RangeChangeListener, ChangeCallback, View.OnClickListener, (Boolean) -> Unit, SubsamplingScaleImageView.OnImageEventListener,
    (Int, MediaItem, MediaItem) -> Unit {

    /**
     * target is read anew on each callback, so assigning it later redirects every callback after
     * that. A null target makes any casting callback throw.
     */
    var target: Any? = null
    val kind: Int

    /**
     * The two-argument form takes target first and kind second, and leaves owner null.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /** Kind 15's video editor screen (effect.FrameEffectSource), as its frame processor reads it. */
    val fragment: Any? get() = target

    /** Kind 3's screen: the VIP screen whose lifetime state (target) is shown. */
    var owner: Any? = null

    /**
     * The argument order is reversed compared with the other constructor: kind comes first here,
     * then target, then owner.
     */
    constructor(kind: Int, target: Any?, owner: Any?) : this(target, kind) {
        this.owner = owner
    }

    /** Kind 3: the lifetime state's link opens in the browser. */
    override fun onClick(view: View) {
        // A null link returns before owner is read, so no browser opens and owner is never cast.
        val link = (target as LifetimeState).link ?: return
        // owner must be a VipFragment that is still attached, because requireContext throws
        // otherwise.
        VipBillingConfig.Link(link).openBrowser((owner as VipFragment).requireContext())
    }

    /**
     * Stores the downloader as target with kind 17.
     */
    constructor(downloader: BeautyDownloader) : this(downloader as Any?, 17) {}

    override fun onPageScrolled(position: Int) {}

    /**
     * Kind 29, the camera video viewer's rename: a renamed item (result 1) takes the old one's
     * place among the pages and, when it is the one shown, its title is shown again.
     */
    override fun invoke(result: Int, item: MediaItem, renamed: MediaItem) {
        // Only result 1 is acted on. indexOf compares by equals, so an item that is no longer in
        // the list (index -1) is ignored. For example, an item at index 2 with mCurrentIndex 2
        // replaces entry 2 and refreshes the title; at index 3 only the list entry changes.
        if (result != 1) return
        val fragment = target as CameraVideoDetailFragment
        val index = fragment.mMediaItems.indexOf(item)
        if (index < 0) return
        fragment.mMediaItems[index] = renamed
        // Posting to mTitle defers the title update to that view's message queue, so it runs after
        // this call returns.
        if (index == fragment.mCurrentIndex) fragment.mTitle.post(TaskRunnable(13, fragment, renamed))
    }

    override fun updateMediaItem(item: MediaItem) {
        val current = (target as CameraDetailFragment).currentItem
        // Only the width and height are copied, and only when the item shown has the same id.
        // Updates for other items, or when no item is shown, are dropped. The current object is
        // changed in place.
        if (current != null && current.id == item.id) {
            current.width = item.width
            current.height = item.height
        }
    }

    override fun onTextProgress(view: TextProgressView, progress: Int) {
        val fragment = target as CropFragment
        // progress is stored before the null checks, so it is kept even without an editor host or
        // crop controller. Only when both exist are the crop height applied and the reset button
        // and label refreshed. For example, 0 disables reset and shows "0", while 40 enables it
        // and shows "40".
        fragment.progress = progress
        val editorHost = fragment.editorHost
        if (editorHost != null) {
            val cropControllerView = (editorHost as PhotoEditorActivity).cropControllerView
            if (cropControllerView != null) {
                val cropSettings = fragment.cropSettings
                cropSettings.heightPercent = progress
                cropControllerView.applySettings(cropSettings)
                fragment.resetView.setEnabled(fragment.progress != 0)
                fragment.progressText.setText("" + fragment.progress)
            }
        }
    }

    override fun applyCustomColor(color: Int, customColorItem: ColorPalette) {
        val fragment = target as FreeLayoutBackgroundFragment
        // Nothing happens until the color list exists. selectedPosition is set to -1 and later
        // copied into the adapter, which clears the preset highlight. The adapter and confirm
        // state are updated even when there is no background callback or controller.
        if (fragment.colorRecyclerView != null) {
            fragment.customColorItem = customColorItem
            fragment.selectedPosition = -1
            fragment.selectedColor = color
            val backgroundCallback = fragment.backgroundCallback
            if (backgroundCallback != null) {
                val activity = backgroundCallback.activity
                val controller = activity.backgroundController
                if (controller != null) {
                    // The controller is switched to the plain color with the gradient off and
                    // refreshed first. Only after that is it marked as custom, with colorIndex -1
                    // and the palette item.
                    controller.setActive(true)
                    val controller2 = activity.backgroundController
                    controller2.useGradient = false
                    controller2.color = color
                    controller2.refresh()
                    val controller3 = activity.backgroundController
                    controller3.useCustomColor = true
                    controller3.colorIndex = -1
                    controller3.customColorItem = customColorItem
                }
            }
            val colorAdapter = fragment.colorAdapter
            colorAdapter!!.selectedPosition = fragment.selectedPosition
            fragment.customColorApplied = true
            fragment.updateConfirmState(true)
        }
    }

    override fun onAttached() {}

    override fun onRefreshRequested() {
        // For kind 26 the refresh goes to the current home tab, and the photos tab is checked
        // first; if neither tab is current, nothing happens. Any kind other than 22 and 26 expects
        // a SimpleChildFragment.
        when (kind) {
            22 -> (target as AlbumFragment).requestRefresh()
            26 -> {
                val homeFragment = (target as LibCameraHomeActivity).cameraHomeFragment
                val photosFragment = homeFragment.photosFragment
                if (photosFragment.isCurrentTab) {
                    photosFragment.requestRefresh()
                } else {
                    val albumFragment = homeFragment.albumFragment
                    if (albumFragment.isCurrentTab) {
                        albumFragment.requestAlbumRefresh()
                    }
                }
            }
            else -> (target as SimpleChildFragment).requestRefresh()
        }
    }

    /**
     * The select bar's select-all toggle: true selects all, false none. Kind 22 acts on its album
     * screen; 26 on the home tab that is in select mode, the photos tab first.
     */
    override fun invoke(all: Boolean) {
        when (kind) {
            22 -> (target as AlbumFragment).let { if (all) it.selectAll() else it.clearSelection() }
            // Here the home tab is chosen by select mode rather than by which tab is current.
            // Kinds other than 22 and 26 do nothing.
            26 -> {
                val homeFragment = (target as LibCameraHomeActivity).cameraHomeFragment
                val photosFragment = homeFragment.photosFragment
                val albumFragment = homeFragment.albumFragment
                if (photosFragment.isSelectMode()) {
                    if (all) photosFragment.selectAll() else photosFragment.clearSelection()
                } else if (albumFragment.isSelectMode) {
                    if (all) albumFragment.selectAll() else albumFragment.clearSelection()
                }
            }
        }
    }

    /**
     * Kind 28, a detail page's zoomable image: once it is ready it covers the thumbnail, which goes
     * (an animated image hides the zoomable view and keeps its thumbnail); if it fails to load,
     * the thumbnail shows instead.
     */
    override fun onReady() {
        val page = target as DetailItemFragment
        // Checking visibility first means a zoomable view that is already hidden never causes the
        // thumbnail to be hidden as well, so the page is not left without an image.
        if (page.mScaleImageView.visibility == View.VISIBLE) page.mImageView.visibility = View.GONE
    }

    override fun onImageLoadError(e: Exception) {
        val page = target as DetailItemFragment
        // Both views are set explicitly, so the thumbnail comes back even if onReady has already
        // hidden it.
        page.mScaleImageView.visibility = View.GONE
        page.mImageView.visibility = View.VISIBLE
    }

    override fun onImageLoaded() {}

    override fun onPreviewLoadError(e: Exception) {}

    override fun onTileLoadError(e: Exception) {}

    override fun onPreviewReleased() {}

    override fun onStart() {}

    override fun onSelectionCleared() {
        // Uses the same dispatch as onRefreshRequested, except that the album tab is cleared
        // through clearAlbumSelection.
        when (kind) {
            22 -> (target as AlbumFragment).clearSelection()
            26 -> {
                val homeFragment = (target as LibCameraHomeActivity).cameraHomeFragment
                val photosFragment = homeFragment.photosFragment
                if (photosFragment.isCurrentTab) {
                    photosFragment.clearSelection()
                } else {
                    val albumFragment = homeFragment.albumFragment
                    if (albumFragment.isCurrentTab) {
                        albumFragment.clearAlbumSelection()
                    }
                }
            }
            else -> (target as SimpleChildFragment).clearSelection()
        }
    }

    override fun onStop() {}

    /**
     * Stores the product of the two sizes rather than the sizes themselves; for example, a height
     * of 120 and a width of 90 give 10800.
     */
    override fun setCellArea(cellHeight: Int, cellWidth: Int) {
        (target as BaseGalleryDetailFragment).cellArea = cellHeight * cellWidth
    }


    /** The makeup view model of the effect list's screen: kind 16's MakeupClassFragment, or a MakeupSubFragment. */
    private fun Any?.makeupViewModel(): MakeupViewModel =
        if (this is MakeupClassFragment) makeupViewModel else (this as MakeupSubFragment).makeupViewModel()

    /** The view model's sub-option pick, under the name this listener calls it by. */
    private fun MakeupViewModel.selectOption(option: MakeupSubOption) = selectSubOption(option)

    /**
     * j is selected first, then a sub-option is chosen: from the class k when k has options,
     * otherwise from j. A selected option that is the none entry is replaced by the first option
     * that is not none; for example, options [none, A, B] with none selected pick index 1. When k
     * is used and its selection is null, no option is picked. When j is used, a null selection
     * falls back in the same way as a none selection.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onItemSelected(k: MakeupClassBean?, j: MakeupBean) {
        val fragment = target
        fragment.makeupViewModel().selectMakeup(j)
        var found = -1
        var index = 0
        if (k != null && k.hasOptions()) {
            val selected = k.selectedOption as MakeupSubOption?
            if (selected != null) {
                if (selected.isNone) {
                    // Fall back to the first option that is not the empty one
                    for (option in k.options as List<MakeupSubOption>) {
                        if (!option.isNone) {
                            found = index
                            break
                        }
                        index++
                    }
                    if (found >= 0) {
                        fragment.makeupViewModel().selectOption((k.options as List<*>)[found] as MakeupSubOption)
                    }
                    // Returning here stops the none option from being picked after the fallback.
                    // It also returns when every option is none, which leaves only j's makeup
                    // applied.
                    return
                }
                fragment.makeupViewModel().selectOption(selected)
            }
        } else if (j.hasOptions()) {
            val selected = j.selectedOption as MakeupSubOption?
            if (selected == null || selected.isNone) {
                for (option in j.options as List<MakeupSubOption>) {
                    if (!option.isNone) {
                        found = index
                        break
                    }
                    index++
                }
                if (found >= 0) {
                    fragment.makeupViewModel().selectOption((j.options as List<*>)[found] as MakeupSubOption)
                }
                return
            }
            fragment.makeupViewModel().selectOption(selected)
        }
    }

    override fun onDataChanged() {
        // Uses the same tab dispatch as the refresh and clear callbacks, and the album tab is told
        // through notifyAlbumDataChanged.
        when (kind) {
            22 -> (target as AlbumFragment).notifyDataChanged()
            26 -> {
                val homeFragment = (target as LibCameraHomeActivity).cameraHomeFragment
                val photosFragment = homeFragment.photosFragment
                if (photosFragment.isCurrentTab) {
                    photosFragment.notifyDataChanged()
                } else {
                    val albumFragment = homeFragment.albumFragment
                    if (albumFragment.isCurrentTab) {
                        albumFragment.notifyAlbumDataChanged()
                    }
                }
            }
            else -> (target as SimpleChildFragment).notifyDataChanged()
        }
    }


    override fun onItemClick(view: View, position: Int) {
        // Negative positions and positions at or past the end are ignored; for example, position 5
        // with five items does nothing. A valid position becomes the view model's picked item, and
        // then the picker collapses.
        if (position >= 0) {
            val fragment = target as TimeFragment
            val items = fragment.items
            if (position < items.size) {
                fragment.viewModel().pickedItem.setValue(items[position])
                TimeFragment.collapsePicker(fragment)
            }
        }
    }

    override fun onSelected(which: Int) {
        val activity = target as EditorSettingActivity
        // Only 0 and 1 set editorStyle, to "default" and "white". Any other value keeps the
        // current style but still opens the confirmation dialog.
        if (which != 0) {
            if (which == 1) {
                activity.editorStyle = "white"
            }
        } else {
            activity.editorStyle = "default"
        }
        // The dialog is skipped only for an activity that is finishing or destroyed, so show is
        // never called on a window that is going away. Its listener is given the activity, the
        // dialog and which.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val dialog = ConfirmDialog(
                activity, -1, -16777216, activity.getString(2131952017), activity.getString(2131952236),
                false, false, "", -1, true
            )
            dialog.listener = StyleConfirmListener(activity, dialog, which)
            dialog.show()
        }
    }
}
