/*
 * Routes callbacks from many UI listener interfaces to one target object held in concrete, and
 * uses the Int type to pick the behaviour where one callback serves several screens. Each callback
 * casts concrete to the class it expects, such as an album list, crop editor, makeup list, camera
 * video viewer, media grid or settings activity. It then reads and changes that target's fields
 * directly, so the only state involved is the target's own. A cast fails with an exception when
 * concrete is null or of another class. So concrete must be set to the matching target before any
 * callback that uses it fires.
 */
package app.adapters

import androidx.core.content.ContextCompat
import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.input.InputDialog
import app.makeup.adapter.Dispatcher
import app.player.EventListener
import app.wrapper.TaggedDelegate
import callbacks.AdCallback
import callbacks.MediaViewerListener
import com.fenvaro.camera.makeup.cam.subfragments.MakeupListFragment
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.view.CropFragment
import com.fenvaro.lib.photos.editor.widget.TextProgressCallback
import com.fenvaro.lib.photos.editor.widget.TextProgressView
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.CreateAlbumListener
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.Callback
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.DataPostJob
import com.fenvaro.photos.gallery.common.lib.viewmodel.DeleteJob
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.simple.ui.children.ChildrenDeleteAction
import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDeleteAction
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.LoadCoverAction
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectBaseFragment
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bumptech.glide.h
import compat.DeleteCompat
import holder.ProgressListenerHolder
import java.io.File
import listeners.ActionListener
import listeners.Observer
import listeners.SelectionListener
import makeup.BaseMediaTask
import media.MediaListener
import makeup.beans.MakeupSubOption
import progress.ProgressListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import settings.SizeOption
import setup.SetupListener
import tabs.TabConfigStrategy

/** kotlinx.coroutines' launch with its defaults (the code's BuildersKt.launch$default(scope, null, null, block, 3)). */
private fun launchJob(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend (CoroutineScope) -> Unit, defaults: Int) =
    scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

class MultiHandler(@JvmField var concrete: Any?, @JvmField val type: Int) :
    SetupListener, Dispatcher, TextProgressCallback,
    MediaViewerListener, AdCallback, SelectionListener, ProgressListener, ActionListener, EventListener,
    MediaListener, Observer, ProgressListenerHolder, Callback<Int> {

    // Leaves concrete null with type 13, so every callback that casts concrete throws until the
    // var is assigned. Type 13 also falls into the else branch of each when on type.
    constructor() : this(null, 13)

    private fun clearState() { }

    private fun resetState() { }

    private fun refreshState() { }

    private fun setLoading(loading: Boolean) { }

    private fun setActive(active: Boolean) { }

    private fun updateDeleteCount(delCount: Int) { }

    private fun bindView(view: View) { }

    private fun releaseState() { }

    private fun pauseState() { }

    private fun resumeState() { }

    private fun stopState() { }

    // Only type 19 reacts. A null item from G is ignored. A selectable item starts select mode
    // with that item as the first selection, but only if select mode is off; a long press while
    // already selecting does nothing. A non-selectable item shows a toast, and only while the
    // fragment has a context.
    override fun onItemLongClick(position: Int) {
        when (type) {
            19 -> {
                val baseFrag = concrete as BaseAlbumFragment
                val item = baseFrag.getAlbumAdapter().G(position)
                if (item != null) {
                    if (item.canSelect) {
                        if (!baseFrag.selectMode) {
                            baseFrag.selectMode = true
                            baseFrag.updateSelectUi(true)
                            // Enabling this callback lets the back key be handled by the fragment
                            // while select mode is on.
                            baseFrag.selectBackCallback.isEnabled = true
                            baseFrag.selectedAlbums.add(item)
                            baseFrag.updateSelectCount()
                            val adapter = baseFrag.getAlbumAdapter()
                            // Rebinds a range that starts at 0 and runs for adapter.H.size rows,
                            // after selectMode and the selected set have both changed.
                            adapter.notifyItemRangeChanged(0, adapter.H.size)
                        }
                    } else {
                        val context = baseFrag.context
                        if (context != null) {
                            Toast.makeText(context, 2131952433, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            else -> { }
        }
    }

    override fun onMediaSelected(item: MediaItem) { }

    override fun onStart() { }

    override fun onStop() { }

    // Stores progress as the crop width percent and shows it. It pushes the value into the crop
    // controller only when the editor callback exists and its controller view is present. The
    // callback is cast to PhotoEditorActivity, so any other callback class throws.
    override fun onTextProgress(view: TextProgressView, progress: Int) {
        val c = concrete as CropFragment
        c.widthPercent = progress
        c.widthText.setText("" + c.widthPercent)
        val callback = c.editorCallback
        if (callback != null) {
            val controllerView = (callback as PhotoEditorActivity).cropControllerView
            if (controllerView != null) {
                val params = c.cropParams
                params.widthPercent = c.widthPercent
                controllerView.applyParams(params)
                // The clear button is enabled only for a non-zero width. Progress 0 disables it,
                // and 35 enables it.
                c.widthClearButton.setEnabled(c.widthPercent != 0)
                c.widthText.setText("" + c.widthPercent)
            }
        }
    }

    // Takes one of two paths depending on DeleteCompat.useSystemRequest(). With system requests,
    // it only reports the result and closes the delete dialog. Otherwise it leaves select mode and
    // hands both lists to a DataPostJob on the view model's scope, which is cancelled when that
    // ViewModel is cleared.
    override fun onMediaDeleted(oldList: List<MediaItem>, newList: List<MediaItem>) {
        val systemRequest = DeleteCompat.useSystemRequest()
        val fragment = concrete as BaseControlMediaFragment
        if (systemRequest) {
            // The toast appears only when every requested item came back. If onMediaDelete filled
            // deleteList with 3 items, an oldList of 3 shows it and an oldList of 2 does not.
            if (oldList.size == fragment.deleteList.size && fragment.context != null) {
                Toast.makeText(fragment.context, 2131952993, Toast.LENGTH_SHORT)
                    .show()
            }
            // Dismisses only a dialog that is showing, so a dialog that is already closed is left
            // alone.
            if (fragment.getDeleteDialog().isShowing) {
                fragment.getDeleteDialog().dismiss()
            }
        } else {
            fragment.exitSelectMode()
            val client = fragment.mediaViewModel
            launchJob(
                client.viewModelScope,
                null,
                null,
                DataPostJob(client, oldList, newList, null),
                3
            )
        }
    }

    override fun onDetailShown() { }

    // Does nothing while the fragment has no context. The free space on the data directory decides
    // between a warning toast and the album-name input dialog.
    override fun onCreateAlbum() {
        val frag = concrete as BaseAlbumFragment
        val context = frag.context
        if (context != null) {
            // Built before the space check but used only on the dialog path, where it receives the
            // entered name through TaggedDelegate.
            val ce = CreateAlbumListener(context, frag)
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSize.toLong()
            // Free space is reduced to roughly whole megabytes with truncating integer division.
            // For example, 5000 blocks of 4096 bytes give 20,480,000 / 1024 / 1024 = 19, which is
            // under 20 and shows the toast. The Int block count is multiplied by a Long, so the
            // product cannot overflow.
            if (stat.availableBlocks * blockSize / 1024 / 1024 < 20L) {
                Toast.makeText(context, 2131951910, Toast.LENGTH_SHORT).show()
            } else {
                val creator = InputDialog(context)
                creator.setTitle(2131951746)
                creator.inputView.setHint(2131952852)
                creator.onInputListener = TaggedDelegate(ce, 7)
                creator.show()
            }
        }
    }

    override fun onDetailHidden() { }

    // Finds the index of the first sub-option in host.subOptions whose key equals the chosen one,
    // by linear search. For keys [a, b, c] and a choice of b, the index is 1. When no key matches,
    // the index stays -1 and nothing changes. When a match is found, the selection is stored on
    // the host, pushed to the view model, and the list scrolls to that index.
    override fun onSubOptionSelected(host: BaseMediaTask, subOption: MakeupSubOption) {
        val subOptions = host.subOptions as List<*>
        var index = -1
        var i = 0
        val sz = subOptions.size
        while (i < sz) {
            val sub = subOptions[i]
            // Each element is cast to MakeupSubOption, so a list holding another type throws here.
            if ((sub as MakeupSubOption).key == subOption.key) {
                index = i
                break
            }
            i++
        }
        if (index != -1) {
            // Stores the object passed in, not the list element at index, even though the two only
            // share a key.
            host.selectedSubOption = subOption
            (concrete as MakeupListFragment).apply {
                val model = viewModelDelegate.value as MakeupViewModel
                model.selectSubOption(subOption)
                scrollToPosition(index, true)
            }
        }
    }

    // Membership goes through AlbumItem's equals via contains, so an equal but distinct item also
    // counts as selected.
    override fun isSelected(item: AlbumItem): Boolean {
        return (concrete as BaseAlbumFragment).selectedAlbums.contains(item)
    }

    override fun onPageChanged() { }

    // Links the activity's tab layout to the home fragment's pager. TabConfigStrategy receives
    // centred wrap-content layout params and sets up each tab. TabLayoutMediator.attach throws if
    // the pager has no adapter yet, so the pager adapter must be set before this runs.
    override fun notifyViewCreated() {
        val activity = concrete as LibCameraHomeActivity
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        val tabLayout: TabLayout = activity.tabLayout
        val homeFragment = activity.cameraHomeFragment
        val pager: ViewPager2 = homeFragment.mViewPager
        val strategy = TabConfigStrategy(9, params, activity)
        TabLayoutMediator(tabLayout, pager, strategy).attach()
    }

    override fun onRefresh() { }

    override fun isInSelectMode(): Boolean = (concrete as BaseAlbumFragment).selectMode

    override fun isSelecting(): Boolean {
        return (concrete as SelectBaseFragment).isSelecting()
    }

    // Type 25 ignores the click. Every other type opens the detail fragment's overflow menu
    // anchored on the clicked view, but only while the fragment is attached to an activity. Menu
    // item clicks go to fragment.menuItemClickListener.
    override fun onMoreClick(view: View) {
        when (type) {
            25 -> { }
            else -> {
                val fragment = concrete as CameraVideoDetailFragment
                val activity = fragment.activity
                if (activity != null) {
                    val popup = PopupMenu(com.bumptech.glide.l(activity), view)
                    popup.inflate(2131689473)
                    popup.setOnMenuItemClickListener(fragment.menuItemClickListener)
                    popup.show()
                }
            }
        }
    }

    override fun onItemSelected(position: Int) {
        (concrete as SelectBaseFragment).getSelectHelper().select(position)
    }

    override fun onFullScreenChanged(fullScreen: Boolean) { }

    // Builds a list of camera permissions that are not granted. An empty list runs LoadCoverAction
    // at once, and a non-empty one asks for SelectBaseFragment.CAMERA_PERMISSIONS instead. Exactly
    // one of the two runs. Nothing happens while the fragment has no context.
    override fun onCameraClick() {
        val fragment = concrete as SelectBaseFragment
        val context = fragment.context
        if (context != null) {
            val action: () -> Unit = LoadCoverAction(fragment)
            val permissions = arrayOf(Manifest.permission.CAMERA)
            val list = ArrayList<String>()
            val permission = permissions[0]
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission)
            }
            if (list.size == 0) {
                action.invoke()
            }
            if (list.size != 0) {
                fragment.launchPermissionRequest(SelectBaseFragment.CAMERA_PERMISSIONS)
            }
        }
    }

    // Type 19 handles album clicks, and every other type treats the click as a city pick in
    // TimeLocationFragment. In select mode, an album click toggles its selection. Outside select
    // mode, it records the album, tries an interstitial ad and opens the album directly only when
    // no ad was shown.
    override fun onItemClick(view: View, position: Int) {
        when (type) {
            19 -> {
                val baseFrag = concrete as BaseAlbumFragment
                if (baseFrag.selectMode) {
                    val item = baseFrag.getAlbumAdapter().G(position)
                    if (item != null) {
                        // The membership test reads selectedAlbums from the fragment held by
                        // baseFrag.itemListener, while the add or remove below changes baseFrag's
                        // own list.
                        val contains = (baseFrag.itemListener.concrete as BaseAlbumFragment).selectedAlbums
                            .contains(item)
                        val list = baseFrag.selectedAlbums
                        if (contains) {
                            list.remove(item)
                        } else {
                            list.add(item)
                        }
                        baseFrag.getAlbumAdapter().p(position)
                        baseFrag.updateSelectCount()
                    }
                } else {
                    val item = baseFrag.getAlbumAdapter().G(position)
                    if (item != null) {
                        baseFrag.clickedAlbum = item
                        val activity = baseFrag.activity
                        if (activity != null) {
                            val application = activity.application
                            val shown = com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(application).showInterstitialAd(activity, null)
                            // Records whether the ad took over the click. When it is false, the
                            // album opens right here.
                            baseFrag.interstitialShown = shown
                            if (!shown) {
                                baseFrag.openAlbum(item)
                            }
                        }
                    }
                }
            }
            else -> {
                // Accepts only 0 <= position < cityItems.size. With 5 cities, positions -1 and 5
                // are ignored, and position 4 selects the last city and closes the picker.
                if (position >= 0) {
                    val fragment = concrete as TimeLocationFragment
                    val list = fragment.cityItems
                    if (position < list.size) {
                        fragment.viewModel.selectedItem.value = list[position]
                        TimeLocationFragment.closePicker(fragment)
                    }
                }
            }
        }
    }

    // Marks the settings as changed and takes the size from sizeOptions[position]. A position
    // outside the list throws. The size is saved under a different key for single-image and
    // multi-image saving. With no preferences or editor, the size is kept only in selectedSize.
    // SharedPreferences.apply writes to disk asynchronously.
    override fun onSizeSelected(position: Int) {
        val activity = concrete as EditorSettingActivity
        activity.settingChanged = true
        val size = (activity.sizeOptions[position] as SizeOption).size
        activity.selectedSize = size
        if (activity.isSingleImage) {
            val preferences = activity.preferences
            if (preferences != null) {
                val editor = preferences.edit()
                if (editor != null) {
                    editor.putInt("save_single_image_size", size)
                    editor.apply()
                }
            }
        } else {
            val preferences = activity.preferences
            if (preferences != null) {
                val editor = preferences.edit()
                if (editor != null) {
                    editor.putInt("save_image_size", size)
                    editor.apply()
                }
            }
        }
    }

    override fun onToolbarShown() { }

    // Type 25 deletes from the cutout children screen, and every other type deletes from the
    // camera video viewer. Each path runs only while its fragment has a context, and passes an
    // action object that holds the fragment.
    override fun onDeleteClick() {
        when (type) {
            25 -> {
                val fragment = concrete as CutoutChildrenFragment
                val context = fragment.context
                if (context != null) {
                    com.facebook.appevents.j_2.R(context, false, ChildrenDeleteAction(fragment))
                }
            }
            else -> {
                val fragment = concrete as CameraVideoDetailFragment
                val context = fragment.context
                if (context != null) {
                    com.facebook.appevents.j_2.R(context, false, CameraDeleteAction(fragment))
                }
            }
        }
    }

    // Type 25 ignores edit. Every other type acts only when the viewer has a current media item.
    override fun onEditClick() {
        when (type) {
            25 -> { }
            else -> {
                val fragment: BaseDetailFragment = concrete as CameraVideoDetailFragment
                val media = fragment.getCurrentMedia()
                if (media != null) {
                    com.bumptech.glide.i(fragment, media)
                }
            }
        }
    }

    // Replaces deleteList with the requested items, clearing it before adding so the two hold the
    // same items. onMediaDeleted later compares oldList.size against this list.
    override fun onMediaDelete(mediaList: List<MediaItem>) {
        val mFragment = concrete as BaseControlMediaFragment
        val mDeleteList = mFragment.deleteList
        mDeleteList.clear()
        mDeleteList.addAll(mediaList)
        if (DeleteCompat.useSystemRequest()) {
            mFragment.h(mDeleteList, 5)
        } else {
            val client = mFragment.mediaViewModel
            // The job gets the fragment's own deleteList object, and select mode is left right
            // after launching, without waiting for the job.
            launchJob(client.viewModelScope, null, null, DeleteJob(client, mDeleteList, null), 3)
            mFragment.exitSelectMode()
        }
    }

    override fun onMediaUpdated(mediaList: List<MediaItem>) { }

    /** Type 10: the private-album prompt confirmed runs its action (move to private, or set a pin first). */
    override fun onConfirm() {
        (concrete as BaseControlMediaFragment.PrivatePasswordAction).invoke()
    }

    override fun onOptionConfirmed(checked: Boolean) { }

    /** Type 27: the camera video viewer's bottom bar. Edit goes as onEditClick; rename opens the rename dialog. */
    override fun onCallback(value: Int) {
        // The cast runs before the when, so even unmatched values need concrete to be a
        // CameraVideoDetailFragment. For type 27, the onEditClick call falls into its else branch,
        // which is the video viewer path.
        val fragment = concrete as CameraVideoDetailFragment
        when (value) {
            DetailBottomControlBar.TYPE_EDIT -> onEditClick()
            DetailBottomControlBar.TYPE_RENAME -> {
                val media = fragment.currentItem
                val context = fragment.context
                if (media != null && context != null) {
                    com.facebook.appevents.j_2.S(context, media, CameraVideoDetailFragment.RenameItemCallback(fragment, media))
                }
            }
        }
    }

    // Type 25 shares the URIs of all selected cutout items, skipping any item whose URI is null.
    // Without a context the list stays empty but is still passed on. Every other type shares the
    // viewer's current media with its MIME type, and only when both a context and current media
    // exist.
    override fun onShareClick() {
        when (type) {
            25 -> {
                val list = ArrayList<Uri>()
                val fragment = concrete as CutoutChildrenFragment
                val context = fragment.context
                if (context != null) {
                    for (item in fragment.selectedItems) {
                        val uri = item.getUri(context)
                        if (uri != null) {
                            list.add(uri)
                        }
                    }
                }
                com.bumptech.glide.v(fragment, list)
            }
            else -> {
                val fragment = concrete as CameraVideoDetailFragment
                val context = fragment.context
                if (context != null) {
                    val media = fragment.getCurrentMedia()
                    if (media != null) {
                        com.bumptech.glide.w(fragment, media.getUri(context), media.mimeType)
                    }
                }
            }
        }
    }
}
