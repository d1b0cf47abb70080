package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.Manifest
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.event2.MediaItemEntry
import app.gallery.adapter.MediaListAdapter
import com.fenvaro.photos.gallery.common.lib.ui.album.LiveDataObserver
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleViewModel
import gallery.util.GalleryUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import media.adapter.BaseMediaAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import o5.Observer

/**
 * The media grid of the picker's page: the media of the album and type its page sets, which the
 * user picks from. Picks travel on the event bus as MediaItemEntry, which the page and this grid
 * both take.
 */
class SelectBaseFragment : BaseMediaFragment(), Observer {
    val viewModel: MediaViewModel by activityViewModels()
    val simpleViewModel: SimpleViewModel by activityViewModels()

    @JvmField
    var maxSelectCount = 9
    var containVideo4K = false
    var currentAlbum: AlbumItem? = null
    var previousAlbum: AlbumItem? = null
    var mediaType = 1
    var previousMediaType = 1
    var containCameraBtn = false
    var containSample = false

    /** Set by the page from its GIF filter: GIFs are left out while it is true. */
    var sampleLoaded = false

    /** Videos shorter than this (ms) are left out; 0 leaves none out. */
    var minVideoDuration = 0L
    var mediaItems: List<MediaItem> = emptyList()
    var cameraImagePath: String? = null
    var cameraImageUri: Uri? = null

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.values.all { it }) LoadCoverAction(this).invoke()
        }

    override fun getLayoutId() = R.layout.gallery_fragment_picker_media

    override fun createAdapter(): BaseMediaAdapter =
        MediaListAdapter(layoutInflater, itemClickListener, dataListener, this, ResetViewModelAction(this))

    override fun getMaxSelectCount() = maxSelectCount

    /** The picker's cells always show their select box. */
    override fun isSelectMode() = true

    /** A pick (or an unpick) goes on the event bus, which the page and this grid both take; a full selection takes no more. */
    override fun onSelectClick(view: View, position: Int) {
        val item = adapter.getItem(position) as? MediaItem ?: return
        val picked = item in selectedItems
        if (picked || !isSelectionFull) EventBus.getDefault().post(MediaItemEntry(if (picked) 1 else 0, item))
    }

    override fun onStart() {
        super.onStart()
        GalleryUtils.registerSubscriber(this)
    }

    override fun onStop() {
        super.onStop()
        GalleryUtils.unregisterSubscriber(this)
    }

    override fun initViews() {
        viewModel.mediaList.observe(viewLifecycleOwner, LiveDataObserver(AlbumStateObserver(this), 7))
    }

    override fun refreshData() = refreshMediaList()

    /** Loads the media of currentAlbum and mediaType. */
    fun refreshMediaList() {
        viewModel.viewModelScope.launch {
            viewModel.loadAlbumMedia(currentAlbum, mediaType, sampleLoaded, containVideo4K, minVideoDuration)
        }
    }

    fun isSelecting() = selectedItems.isNotEmpty()

    /** The grid's selection as a picked position reaches it (MultiHandler.onItemSelected): select(position) picks that cell. */
    fun getSelectHelper() = this

    fun select(position: Int) = setItemSelected(position, true)

    fun removeSelectedItem(item: MediaItem) {
        selectedItems.remove(item)
        adapter.notifyItemChanged(adapter.indexOf(item))
    }

    fun launchPermissionRequest(permissions: Array<String>) = permissionLauncher.launch(permissions)

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSelectedChangedEvent(event: MediaItemEntry) {
        super.onSelectedChangedEvent(event)
        adapter.notifyItemChanged(adapter.indexOf(event.mediaItem))
    }

    companion object {
        @JvmField
        val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }
}
