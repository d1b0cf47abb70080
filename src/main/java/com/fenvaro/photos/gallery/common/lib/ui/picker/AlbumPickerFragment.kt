/*
 * Shows a grid of albums to pick from and keeps a list of selected media items that the user
 * confirms through a dialog. When the view is created, the shared view model loads media. Its
 * album list, progress and selected-media LiveData are observed through handler objects built on
 * this fragment. Selection changes arrive as MediaItemEntry events on the main thread. Each one
 * updates selectedItems, refreshes the tips text and OK button, and is pushed back to the view
 * model, while showChild and albumItem survive recreation through the saved-state bundle.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import album.AlbumAdapter
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import back.BackPressedCallback
import com.bumptech.glide.e_2.Companion.forEachFragment
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.album.LiveDataObserver
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import app.core2.TaggedHolder
import app.gallery.ui.GridItemDecoration
import app.media.dispatch.MultiDispatcher
import app.event2.MediaItemEntry
import org.greenrobot.eventbus.Subscribe
import app.input.ProgressDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import settings.SettingsHolder
import sort.SortConfig
import gallery.util.GalleryUtils

class AlbumPickerFragment : Fragment(), View.OnClickListener {

    lateinit var mAlbumTitle: AppCompatTextView
    lateinit var mTitle: AppCompatTextView
    lateinit var mTips: AppCompatTextView
    lateinit var mOkBtn: AppCompatTextView
    lateinit var mCancelBtn: AppCompatImageView

    var adapter: AlbumAdapter? = null
    var mediaFragment: MediaPickerFragment? = null
    var pendingShow = false
    /**
     * True while a child picker is shown. It is restored from the saved bundle in onCreate and
     * cleared by exitSelectMode.
     */
    var showChild = false
    /**
     * Read from the arguments. When true, onCreateView shows the album title and hides the title
     * and OK button, even if an album name was given.
     */
    var selectAlbum = false
    var albumItem: AlbumItem? = null
    var albumName: String? = null

    lateinit var mProgressDialog: ProgressDialog
    val viewModel: MediaViewModel by activityViewModels()

    /**
     * Overwritten from the arguments in onCreate, where a missing key yields 0 if a bundle exists.
     */
    var mediaType = 1
    var supportMoviesDir = true   //是否支持movies文件下的影像媒体
    val sortOption = SortConfig()

    /**
     * The current selection. onSelectSizeChange keeps it free of duplicates, and a copy goes to
     * the view model's selectedMediaList after every change and on state save.
     */
    val selectedItems = arrayListOf<MediaItem>()
    val selectedSnapshot = arrayListOf<MediaItem>()

    /**
     * Passed to loadMedia only. The album grid itself uses 3 or 6 spans depending on orientation.
     */
    val columnCount = 3
    val itemClickListener = MultiDispatcher(this, 21)

    val backPressedCallback = BackPressedCallback(this, 6)

    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view rather than the
     * fragment. The load is launched in the view model's scope, so destroying this view does not
     * cancel it.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        viewModel.albumList.observe(viewLifecycleOwner, LiveDataObserver(
            AlbumListConsumer(this), 1
        ))
        viewModel.progress.observe(viewLifecycleOwner, LiveDataObserver(
            ProgressEventHandler(this), 1
        ))
        viewModel.viewModelScope.launch {
            viewModel.loadMedia(columnCount, mediaType, sortOption, supportMoviesDir)
        }
        // After recreation with a child picker showing, each child fragment is passed to a handler
        // built on this fragment. The title, back callback, tips and OK button are then brought
        // back in line with the restored state.
        if (showChild) {
            val fragmentManager = childFragmentManager
            fragmentManager.forEachFragment(PickerFragmentAttachedHandler(this))
            albumItem?.let {
                mTitle.text = it.getDisplayName(mTitle.context)
            }
            backPressedCallback.isEnabled = true
            updateTips(mTips)
            updateOkButton()
        }
        viewModel.selectedMediaList.observe(viewLifecycleOwner, LiveDataObserver(
            MediaItemsConsumer(this, viewModel.selectedMediaList), 1
        ))
    }
    /**
     * Enabled only while at least one item is selected. It is called after each selection change.
     */
    fun updateOkButton() {
        mOkBtn.isEnabled = selectedItems.size != 0
    }
    /**
     * Chooses a message from the selection counts and the album name. With no selection it shows
     * the plain album prompt. With videos only, one resource covers exactly one video and another
     * covers more. With images only, the same split applies to images.
     */
    fun updateTips(view: TextView) {
        if (selectedItems.size == 0) {
            val tips = getString(2131951761, this.albumName)
            view.text = tips
            return
        }
        var total_image = 0
        var total_video = 0
        for (item in selectedItems) {
            if (item is ImageItem) {
                total_image++
            } else if (item is VideoItem) {
                total_video++
            }
        }
        // If every selected item is neither an ImageItem nor a VideoItem, both counts stay 0 and
        // the view keeps its previous text.
        if (total_image != 0 || total_video != 0) {
            if (total_image == 0 && total_video != 0) {
                if (total_video == 1) {
                    val select_video = getString(
                        2131951762,
                        total_video,
                        this.albumName
                    )
                    view.text = select_video
                } else {
                    val select_videos = getString(
                        2131951763,
                        total_video,
                        this.albumName
                    )
                    view.text = select_videos
                }
            } else if (total_image == 0 || total_video != 0) {
                if (total_image != 0) {
                    val select_photos = getString(
                        2131951760,
                        selectedItems.size,
                        this.albumName
                    )
                    view.text = select_photos
                }
            } else {
                if (total_image == 1) {
                    val select_photo = getString(
                        2131951757,
                        total_image,
                        this.albumName
                    )
                    view.text = select_photo
                } else {
                    val select_images = getString(
                        2131951758,
                        total_image,
                        this.albumName
                    )
                    view.text = select_images
                }
            }
        }

    }
    /**
     * Leaves the child picker by disabling the back callback registered in onAttach, popping the
     * child back stack, and resetting the title and cancel icon. selectedItems is not cleared
     * here.
     */
    fun exitSelectMode() {
        backPressedCallback.isEnabled = false
        showChild = false
        childFragmentManager.popBackStack()
        mTitle.text = getString(2131951759)
        mCancelBtn.setImageResource(2131231013)
    }
    /**
     * Cancel closes the child picker when one is shown, and otherwise hands the press to the
     * activity's back handling.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancel -> {
                if (showChild) {
                    exitSelectMode()
                } else {
                    activity?.onBackPressed()
                }
            }
            R.id.ok-> {
                // The confirm dialog opens only with a non-empty selection and a non-null context.
                // Otherwise the click does nothing.
                if (selectedItems.size > 0) {
                    val context = this.context
                    if (context != null) {
                        // Shared theme holder, created on first use and bound to the current context
                        val current = TaggedHolder.instance
                        if (current == null) {
                            val holder = TaggedHolder('\u0000', 22)
                            holder.themeMode = SettingsHolder.getInstance(context).preferences.getInt("key_theme", -1)
                            holder.contextRef = WeakReference(context)
                            TaggedHolder.instance = holder
                        } else {
                            current.contextRef = WeakReference(context)
                        }
                        // The branch above always sets the holder, so the non-null assertion
                        // holds. The dialog theme follows the holder's night-mode check.
                        val themeId = if (TaggedHolder.instance!!.isNightMode()) 2132017475 else 2132017476
                        val builder = DialogBuilder(context, themeId)
                        // Inflated without a parent because it becomes the dialog's custom title.
                        // Its tips view is filled by the same updateTips that fills the screen.
                        val view: View = layoutInflater.inflate(2131558475, null)
                        val tips = view.findViewById<AppCompatTextView>(R.id.tv_tips)
                        tips.isSelected = true
                        updateTips(tips)
                        builder.setCustomTitle(view)
                        // Both list entries go to one listener built on this fragment with tag 0.
                        // The negative button has no listener, so it only dismisses the dialog.
                        val itemListener = DialogClickListener(this, 0)
                        builder.setItems(arrayOf(getString(2131951864), getString(2131952992)), itemListener)
                        builder.setNegativeButton(android.R.string.cancel, null)
                        val dialog = builder.create()
                        dialog.show()
                        // The dialog's buttons exist only after show(), so the button colour and
                        // window background are set afterwards.
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(context.getColor(2131099678))
                        dialog.window?.setBackgroundDrawableResource(2131231040)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Index 0 adds the item and index 1 removes it, each only when needed, so repeated events
     * neither duplicate nor fail. Any other index changes nothing but still refreshes the tips,
     * the button and the view model. A new list copy is posted each time, not the live list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChange(event: MediaItemEntry) {
        val contains = selectedItems.contains(event.mediaItem)
        when (event.index) {
            0 -> {
                if (!contains) {
                    selectedItems.add(event.mediaItem)
                }
            }
            1 -> {
                if (contains) {
                    selectedItems.remove(event.mediaItem)
                }
            }
        }
        updateTips(mTips)
        updateOkButton()
        viewModel.selectedMediaList.value = selectedItems.toMutableList()
    }

    /**
     * Request 8 with RESULT_OK adds the current selection to the named album. Without an album
     * name, or with any other result, nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                val albumName = albumName ?: return
                viewModel.viewModelScope.launch {
                    viewModel.addMediaToAlbum(
                        albumName,
                        selectedItems
                    )
                }
            }
        }
    }

    /**
     * The back callback is tied to this fragment's lifecycle. Sort mode and order are read from
     * preferences, defaulting to 3 and 2, before onViewCreated passes sortOption to loadMedia.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity != null) {
            requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }

        GalleryUtils.registerSubscriber(this)
        mProgressDialog = ProgressDialog(requireContext())

        val holder = SettingsHolder.getInstance(context).preferences
        val temp = holder.getInt("key-album-sort-mode", 3)
        this.sortOption.sortMode = temp
        this.sortOption.sortOrder = holder.getInt("key-album-sort-order", 2)

    }

    /**
     * Arguments set the mode. The saved-state keys carry the class's simple name as a prefix,
     * matching onSaveInstanceState.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            mediaType = it.getInt("args-media-type")
            albumName = it.getString(KEY_ALBUM_NAME)
            supportMoviesDir = it.getBoolean("supportMoviesDir")
            selectAlbum = it.getBoolean(KEY_SELECT_ALBUM)
        }

        bundle?.let {
            val simpleName = javaClass.simpleName
            showChild = it.getBoolean(simpleName + KEY_PICKER_SHOW_CHOOSE_CHILD)
            albumItem = it.getParcelable(simpleName + KEY_ALBUM_ITEM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = inflater.inflate(2131558683, group, false)
        mAlbumTitle = view.findViewById(R.id.tv_album)
        mTitle = view.findViewById(R.id.title)
        mTips = view.findViewById(R.id.tips)
        mCancelBtn = view.findViewById(R.id.cancel)
        mCancelBtn.setOnClickListener(this)
        mOkBtn = view.findViewById(R.id.ok)
        mOkBtn.setOnClickListener(this)
        mOkBtn.isEnabled = false
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_album)
        val inflater = layoutInflater
        adapter = AlbumAdapter(inflater, itemClickListener)
        recyclerView.adapter = adapter
        val context = view.context
        val orientation = view.context.resources.configuration.orientation
        // Landscape uses 6 grid columns, and any other orientation uses 3.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.layoutManager = GridLayoutManager(context, 6)
        } else {
            recyclerView.layoutManager = GridLayoutManager(context, 3)
        }
        recyclerView.addItemDecoration(GridItemDecoration(context, 2131165277))
        // A named album outside album-selection mode shows the prompt and title. Otherwise the
        // album title replaces them, OK is hidden, and the cancel button gets a different icon.
        if (albumName != null && !selectAlbum) {
            mTips.text = albumName?.let {
                getString(
                    2131951761,
                    it
                )
            }
            mTips.isSelected = true
            mTitle.text = getString(2131951759)
            mTitle.isSelected = true
        } else {
            mAlbumTitle.visibility = View.VISIBLE
            mTitle.visibility = View.GONE
            mOkBtn.visibility = View.GONE
            mCancelBtn.setImageResource(2131230991)
        }
        return view
    }


    /**
     * Also pushes a copy of the selection to the activity-scoped view model, which outlives this
     * fragment's recreation.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putBoolean(javaClass.simpleName + KEY_PICKER_SHOW_CHOOSE_CHILD, showChild)
        albumItem?.let {
            bundle.putParcelable(javaClass.simpleName + KEY_ALBUM_ITEM, it)
        }
        viewModel.selectedMediaList.value = selectedItems.toMutableList()
    }

    /**
     * Unregisters the event subscriber registered in onAttach, so selection events stop once the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        GalleryUtils.unregisterSubscriber(this)
    }

    companion object {
        private const val KEY_ALBUM_NAME = "key-album-name"
        private const val KEY_ALBUM_ITEM = "key-album-item"
        private const val KEY_PICKER_SHOW_CHOOSE_CHILD = "key-picker-show-child"
        private const val KEY_SELECT_ALBUM = "key-select-album"

    }

}
