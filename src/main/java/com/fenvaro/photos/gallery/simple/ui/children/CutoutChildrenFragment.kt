/*
 * Shows the media of one album through a CutoutAdapter, with a selection mode whose top and bottom
 * bars drive select-all and delete. The album path, type and title come from the fragment
 * arguments. refreshData asks the activity-scoped CutoutViewModel to load them, and its mediaItems
 * LiveData feeds setData through an observer added in initViews and removed in releaseResources.
 * Tapping an item opens CutoutDetailActivity with a shared-element transition. Deleting public
 * files on systems that support delete requests waits for a result with request code 2 before
 * calling updateMediaItems; other deletes call it at once, and its callback ends the loading and
 * selection state.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import media.adapter.BaseMediaAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.h
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.CutoutViewModel
import com.fenvaro.photos.gallery.simple.widget.CutoutSelectBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import config.ConfigChecker
import cutout.CutoutAdapter
import kotlinx.coroutines.launch

internal class CutoutChildrenFragment : BaseMediaFragment() {
    private var albumPath: String? = null
    private var mediaType: Int = 1
    var fileSourceType: Int = 0
    var albumTitle: String? = null
    lateinit var toolbar: Toolbar
    private lateinit var selectTopView: SelectTopView
    private lateinit var selectBottomView: CutoutSelectBottomControlBar
    /**
     * activityViewModels shares one CutoutViewModel with the host activity and with any other
     * fragment in it.
     */
    val viewModel: CutoutViewModel by activityViewModels()
    private var selectMode: Boolean = false
    private var selectModeState = false
    override fun getLayoutId() = R.layout.g_fragment_child

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before super.onCreate runs. If arguments is null, mediaType keeps
        // 1; otherwise a missing "args-media-type" key yields 0.
        arguments?.let {
            albumPath = it.getString("key-album-path")
            fileSourceType = it.getInt("key-file-source-type", 0)
            mediaType = it.getInt("args-media-type")
            albumTitle = it.getString("key-album-title")
        }
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        // observeForever is not tied to a lifecycle, so releaseResources must remove the observer
        // or it keeps receiving updates after the view is gone.
        viewModel.mediaItems.observeForever(mediaObserver)
    }

    override fun onViewReady(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        selectTopView = view.findViewById(R.id.stv_select_top_view)
        selectBottomView = view.findViewById(R.id.scbc_select_bottom_view)
        toolbar.setNavigationOnClickListener {
            activity?.finish()
        }
        toolbar.title = albumTitle
        selectTopView.initView()
        selectTopView.setSelectCallback(selectCallback)
        selectBottomView.mCallback = bottomBarCallback
    }

    override fun releaseResources() {
        viewModel.mediaItems.removeObserver(mediaObserver)
    }

    override fun createAdapter(): BaseMediaAdapter =
        CutoutAdapter(layoutInflater, itemClickListener, dataListener)

    override fun onItemClick(v: View, position: Int) {
        activity?.let {
            val item = adapter.getItem(position)
            // Adapter entries that are not MediaItem are ignored on click.
            if (item is MediaItem) {
                val intent = Intent(it, CutoutDetailActivity::class.java)
                trackPosition(position)
                recordSelection(item)
                val fragmentTag = CutoutChildrenFragment::class.simpleName
                // When arguments exist, this writes into the fragment's own bundle, so the album
                // keys travel to the detail screen along with the item.
                val bundle = (arguments ?: Bundle()).apply {
                    putParcelable("args-items", item)
                    putString("args-from-fragment", fragmentTag)
                    putInt("args-max-select-count", -1)
                }
                intent.putExtras(bundle)
                // The shared element is named by the item id, so id 42 gives "42"; the detail
                // screen must use the same name for the transition to match.
                val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(it, Pair(v, item.id.toString()))
                // Request code 1 is not handled by onActivityResult in this fragment.
                startActivityForResult(intent, 1, activityOptions.toBundle())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Result of the delete permission request
                2 -> {
                    if (ConfigChecker.isDeleteRequestSupported()) {
                        // The current selection is captured before the coroutine starts.
                        val items = selectedItems
                        viewModel.viewModelScope.launch {
                            viewModel.updateMediaItems(items, updateCallback)
                        }
                    }
                }
            }
        }
    }

    override fun isSelectMode(): Boolean = selectMode

    override fun isPickerMode(): Boolean = selectModeState

    /**
     * Both mode flags follow the loading state: true shows the select bars, while false hides them
     * and leaves select mode.
     */
    override fun postLoadingState(loading: Boolean) {
        super.postLoadingState(loading)
        selectModeState = loading
        selectMode = loading
        val visibility = if (loading) View.VISIBLE else View.GONE
        selectTopView.visibility = visibility
        selectBottomView.visibility = visibility
    }

    override fun refreshData() {
        // This does nothing while albumPath is null, for example when no "key-album-path" argument
        // was given.
        albumPath?.let { path ->
            viewModel.viewModelScope.launch {
                viewModel.loadAlbumItems(path, mediaType, fileSourceType)
            }
        }
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        val size = selectedItems.size
        selectTopView.setSelectCount(size)
        selectTopView.setAllSelected(isAllSelected())
        // With 0 items selected, share and delete are disabled; any count such as 3 enables both
        // buttons and their layouts.
        val flag = size != 0
        selectBottomView.mShareBtn.isEnabled = flag
        selectBottomView.mDeleteBtn.isEnabled = flag
        selectBottomView.mShareLayout.isEnabled = flag
        selectBottomView.mDeleteLayout.isEnabled = flag
    }

    private val mediaObserver = Observer<List<MediaItem>> { items ->
        setData(items)
    }

    /**
     * true selects every item and false clears the selection; the whole range is then rebound so
     * each row redraws its check state.
     */
    private val selectCallback: (Boolean) -> Unit = {
        if (it) selectAll()
        else clearSelection()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        notifySelectionChanged()
    }

    /**
     * Only the delete button id is handled; other views, or a null view, do nothing.
     */
    private val bottomBarCallback: (View?, Any?) -> Unit = { v, _ ->
        when (v?.id) {
            R.id.btn_delete -> {
                val dialog = DeleteDialogFragment().apply {
                    // The dialog's boolean is ignored, so any click on it runs the delete.
                    buttonClickListener = { _: Boolean ->
                        val items = selectedItems
                        // Public files need the system delete request first
                        if (fileSourceType == 0 && ConfigChecker.isDeleteRequestSupported()) {
                            // Request code 2 matches the branch in onActivityResult, which then
                            // calls updateMediaItems with the selection as it is at that time.
                            this@CutoutChildrenFragment.h(items, 2)
                        } else {
                            viewModel.viewModelScope.launch {
                                viewModel.updateMediaItems(items, updateCallback)
                            }
                        }
                    }
                }
                dialog.show(childFragmentManager, null)
            }
        }
    }

    /**
     * This is passed to updateMediaItems; when invoked it calls postLoadingState(false), which
     * hides the select bars and clears both mode flags.
     */
    val updateCallback: (Boolean) -> Unit = {
        postLoadingState(false)
    }
}
