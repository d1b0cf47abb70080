/*
 * Base for media grids that adds a select-mode bottom bar and copy, move, add-to-album and
 * move-to-private actions on the selection, using a GalleryViewModel shared with the activity. An
 * action first copies the selection into operationItems, then either calls the view model directly
 * or, when ConfigChecker.needsWriteRequest() is true, first calls A, h or o and carries on in
 * onActivityResult by request code. The progress dialog follows the view model's operationState
 * through ProgressDialogObserver. Select mode, zoom, share position and a pending PIN setup are
 * saved under keys prefixed with the concrete class name. A click on an item opens the detail
 * activity named by mediaCallback.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import com.bumptech.glide.o
import com.bumptech.glide.A
import com.bumptech.glide.h
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.e_2.Companion.forEachFragment
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.listener.MediaFragmentCallback
import com.fenvaro.photos.gallery.common.lib.listener.SelectBottomCallback
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import app.input.ProgressDialog
import config.ConfigChecker
import operation.OperationCallback
import pin.SetPinFragment
import settings.SettingsHolder
import service.ServiceLocator
import state.OperationState

abstract class BaseControlMediaFragment : BaseMediaFragment() {

    val mediaViewModel by activityViewModels<GalleryViewModel>()
    /**
     * The selection as it was when an action began; onActivityResult acts on this list, so later
     * changes to the selection do not alter what is copied or moved.
     */
    val operationItems = arrayListOf<MediaItem>()
    var selectMode = false
    var showZoom = false
    lateinit var mSelectBottomControlBar: SelectBottomControlBar
    /**
     * -1 until an item is clicked; onItemClick stores the clicked position here.
     */
    var sharePosition = -1
    lateinit var progressDialog: ProgressDialog
    var targetAlbum: AlbumItem? = null
    var clickedView: View? = null
    /**
     * True while a SetPinFragment opened by PrivatePasswordAction is pending; it is saved so a
     * recreated view can hand that fragment this instance's callback.
     */
    var showSetPinFragment = false
    var showRecyclerCheck = false
    var showCollageButton = true

    /**
     * Default bottom-bar callback; subclasses may return another one from getSelectCallback.
     */
    private val selectCallback = androidx.appcompat.app.MultiScreenCallback(this, 17)
    /**
     * Replaced in onAttach when the activity or this fragment implements MediaFragmentCallback.
     */
    var mediaCallback: MediaFragmentCallback = DefaultMediaFragmentCallback()
    /** The items of the last delete asked for: the delete callback (MultiHandler) fills it and compares the deleted count with it. */
    val deleteList = arrayListOf<MediaItem>()

    fun getViewModel() = mediaViewModel

    /** The progress dialog, which a finished delete closes (MultiHandler's onMediaDeleted). */
    fun getDeleteDialog() = progressDialog

    override fun onViewReady(rootView: View) {
        // Created first, because the observer and every action below set its title.
        progressDialog = ProgressDialog(rootView.context)
        if (showSetPinFragment) {
            activity?.let {
                // After recreation, an existing SetPinFragment in the activity would still hold
                // the old instance's callback; each fragment is visited so any SetPinFragment gets
                // this one's.
                it.supportFragmentManager.forEachFragment(DialogAttachListener(this))
            }
        }
        mSelectBottomControlBar = rootView.findViewById(R.id.select_bottom_bar)
        mSelectBottomControlBar.mCollageAdIcon.isVisible = false
        mSelectBottomControlBar.setMCallback(getSelectCallback())
        mSelectBottomControlBar.setShowCollage(showCollageButton)
        // A restored select mode shows the bar again with the current selection count.
        if (selectMode) {
            mSelectBottomControlBar.isVisible = true
            mSelectBottomControlBar.updateSelectedItems(selectedItems)
        }

        // Bound to the view lifecycle, so the dialog stops following the state once the view is
        // destroyed.
        mediaViewModel.operationState.observe(
            viewLifecycleOwner,
            Observer(ProgressDialogObserver(this))
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // For a subclass whose simple name is N, the select-mode key becomes
        // "Nkey-in-select-mode".
        val prefix = javaClass.simpleName
        outState.putBoolean("${prefix}key-in-select-mode", selectMode)
        outState.putBoolean("${prefix}key-show-zoom", showZoom)
        outState.putInt("${prefix}key-share-position", sharePosition)
        outState.putBoolean("${prefix}key-show-set-pin-fragment", showSetPinFragment)
        mediaViewModel.operationState.value = OperationState(0)
    }

    final override fun restoreState(state: Bundle) {
        val prefix = javaClass.simpleName
        selectMode = state.getBoolean("${prefix}key-in-select-mode", false)
        showZoom = state.getBoolean("${prefix}key-show-zoom", false)
        // A missing key gives 0 here, not the field's initial -1; the booleans default to false.
        sharePosition = state.getInt("${prefix}key-share-position")
        showSetPinFragment = state.getBoolean("${prefix}key-show-set-pin-fragment")
    }

    /**
     * Picker mode is simply the restored or set zoom flag.
     */
    final override fun isPickerMode() = showZoom

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        mSelectBottomControlBar.updateSelectedItems(selectedItems)
    }

    /**
     * true copies the selection and false moves it. When a write request is needed, a move goes
     * through h with request code 2, which onActivityResult resolves by moving operationItems.
     */
    fun performMediaAction(isCopy: Boolean) {
        operationItems.clear()
        operationItems.addAll(selectedItems)
        if (ConfigChecker.needsWriteRequest()) {
            if (isCopy) {
                this.A(operationItems)
            } else {
                this.h(operationItems, 2)
            }
        } else {
            progressDialog.setTitleRes(2131952048)
            if (isCopy) mediaViewModel.copyMediaItems(operationItems) else mediaViewModel.moveMediaItems(operationItems)
        }
    }

    open fun getSelectCallback(): SelectBottomCallback {
        return selectCallback
    }

    fun launchPicker(requestCode: Int) {
        val pickIntent = Intent(context, GalleryPickerActivity::class.java)
        // Movie folders are offered only when no selected item is an ImageItem; two videos and one
        // image give false.
        val hasImageItem = selectedItems.any {
            it is ImageItem
        }
        val supportMovieDir = !hasImageItem
        // When the fragment has arguments, that same bundle is changed and passed on.
        val pickArguments = arguments ?: Bundle()
        pickArguments.putBoolean("supportMoviesDir", supportMovieDir)
        pickArguments.putBoolean("key-select-album", true)
        // Drops any album name so the picker does not start on one album.
        pickArguments.remove("key-album-name")

        pickIntent.putExtras(pickArguments)
        startActivityForResult(pickIntent, requestCode, null)
    }

    override fun postLoadingState(loading: Boolean) {
        super.postLoadingState(loading)
        showZoom = loading
        selectMode = loading
        mSelectBottomControlBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    final override fun onItemClick(view: View, position: Int) {
        // Stored before the activity check, so a click is recorded even when the detail screen is
        // not opened.
        sharePosition = position
        clickedView = view
        if (activity != null) {
            val playListPosition = sharePosition
            val currentActivity = activity
            if (currentActivity != null) {
                val mediaItem = this@BaseControlMediaFragment.adapter.getItem(playListPosition)
                // Only MediaItem entries open the detail screen; any other adapter item does
                // nothing.
                if (mediaItem is MediaItem) {
                    val requestManager = Glide.with(
                        this@BaseControlMediaFragment
                    )
                    // Pause image loading for this fragment and its child fragments before leaving
                    requestManager.pauseRequestsRecursive()
                    val intent = Intent(currentActivity, mediaCallback.getDetailActivityClass())
                    recordSelection(mediaItem)
                    trackPosition(playListPosition)
                    // The fragment's own arguments, when present, carry the clicked item and the
                    // caller's qualified class name to the detail activity.
                    val arguments = arguments ?: Bundle()
                    arguments.putParcelable("args-items", mediaItem)
                    arguments.putString(
                        "args-from-fragment", this@BaseControlMediaFragment.javaClass.kotlin
                            .qualifiedName
                    )
                    intent.putExtras(arguments)
                    // The clicked view is the shared element, matched by the item's id as a
                    // string.
                    val options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            currentActivity,
                            Pair(view, mediaItem.id.toString())
                        ).toBundle()
                    startActivityForResult(intent, 1, options)
                    mediaViewModel.statisticFileSelect(mediaItem)
                    ServiceLocator.getInstance()?.run {
                        currentActivity.applicationContext
                    }
                }
            }
        }
    }

    final override fun hasFastScrollBar(): Boolean = true

    final override fun isSelectMode(): Boolean {
        return selectMode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so a cancelled picker or permission request
        // leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Same list object as operationItems, so the clear and addAll in case 9 refill
            // operationItems itself.
            val copySrcItems = operationItems
            when (requestCode) {
                2 -> {
                    mediaViewModel.moveMediaItems(copySrcItems)
                    exitSelectMode()
                }
                16 -> {
                    data?.getParcelableExtra<AlbumItem>("key-result-pick-album")
                        ?.let { result ->
                            progressDialog.setTitleRes(R.string.gallery_progress_dialog_title_add_to_album)
                            // Unlike the other cases, this adds the current selection, not
                            // operationItems.
                            mediaViewModel.addToAlbum(result, selectedItems)
                        }
                }
                4 -> {
                    if (ConfigChecker.needsWriteRequest()) {
                        mediaViewModel.handleGrantedItems(copySrcItems)
                    }
                    exitSelectMode()
                }
                5 -> {
                    mediaViewModel.handleResultItems(copySrcItems)
                    exitSelectMode()
                }
                8 -> {
                    // targetAlbum was stored by case 9; if it is null, nothing is moved and select
                    // mode stays on.
                    targetAlbum?.let {
                        mediaViewModel.moveToAlbum(it, copySrcItems, pickAlbumCallback)
                        exitSelectMode()
                    }
                }
                // Flow for moving to a picked album: the picker returns here, the album is stored
                // and the selection copied, then o is called with request code 8 and case 8
                // finishes the move; without a write request the move starts at once.
                9 -> {
                    data?.getParcelableExtra<AlbumItem>("key-result-pick-album")
                        ?.let { result ->
                            targetAlbum = result
                            progressDialog.setTitleRes(R.string.copying)
                            copySrcItems.clear()
                            copySrcItems.addAll(selectedItems)
                            if (ConfigChecker.needsWriteRequest()) {
                                try {
                                    this.o(copySrcItems, 8)
                                } catch (e: RuntimeException) {
                                    // On failure only a log is written; nothing is moved and
                                    // select mode stays on.
                                    Log.e(
                                        "BaseControlMediaFragment",
                                        "Request modify permission failed: $e"
                                    )
                                }
                            } else {
                                mediaViewModel.moveToAlbum(
                                    result,
                                    copySrcItems,
                                    pickAlbumCallback
                                )
                            }
                        }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is preferred over the fragment itself; if neither implements the interface,
        // the default callback stays.
        if (activity is MediaFragmentCallback) {
            mediaCallback = activity as MediaFragmentCallback
        } else if (this is MediaFragmentCallback) {
            mediaCallback = (this as MediaFragmentCallback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            showRecyclerCheck = it.getBoolean("key-show-recycler_check", false)
            // Without these arguments the recycler check is off and the collage button is shown.
            showCollageButton = it.getBoolean("key-show-collage-btn",true)
        }
    }

    /**
     * Type 0 makes a completed PIN setup move this fragment's selection to private.
     */
    val selectMediaCallback = com.fenvaro.photos.gallery.common.lib.ui.base.ActionCallback(0, this)
    /**
     * Moves the selection to private if a password is stored. Otherwise, on an AppCompatActivity, it
     * opens SetPinFragment; on any other activity nothing happens.
     */
    class PrivatePasswordAction(private val fragment: BaseControlMediaFragment) : () -> Unit {
        override fun invoke() {
            val activity = fragment.activity
            if (activity != null) {
                val cacheStorage = SettingsHolder
                // A null value means no private password has been stored yet.
                val password = cacheStorage.getInstance(activity.applicationContext).preferences.getString("key_prefs_private_password", null)
                if (password != null) {
                    fragment.progressDialog.setTitleRes(R.string.move_m)
                    fragment.mediaViewModel.moveToPrivate(
                        fragment.selectedItems, fragment.pickAlbumCallback
                    )
                } else if (activity is AppCompatActivity) {
                    // Marked before the SetPinFragment is added, so a save in between keeps the
                    // request.
                    fragment.showSetPinFragment = true
                    val fragment1 = SetPinFragment().apply {
                        setPinMode = true
                        pinCallback = fragment.selectMediaCallback
                    }
                    AppUtils.addFragmentDefault(
                        activity,
                        fragment1,
                        R.id.container,
                        SetPinFragment::class.java.kotlin.qualifiedName,
                        24
                    )
                }
            }
        }
    }

    val stateListener = androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback(this, 7)
    /**
     * Result callback passed to moveToAlbum and moveToPrivate.
     */
    val pickAlbumCallback = OperationCallback(this, 20)

}
