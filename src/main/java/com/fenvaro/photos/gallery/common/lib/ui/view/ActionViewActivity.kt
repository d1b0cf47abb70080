/*
 * Shows a detail screen for the media given by the launching intent's data URI and MIME type.
 * onCreate stores both and asks ActionViewViewModel to load. Each mediaListData result publishes
 * the list and position to MemoryUtils. The detail fragment is added only on the first result. A
 * MemoryUpdatedEvent reloads using the item currently shown, and onDestroy resets the shared
 * MemoryUtils values.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.ActionViewViewModel
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import org.greenrobot.eventbus.Subscribe
import events.MemoryUpdatedEvent
import kotlinx.coroutines.launch
import memory.MemoryUtils
import org.greenrobot.eventbus.ThreadMode
import gallery.util.GalleryUtils
import com.fenvaro.photos.gallery.common.lib.R

class ActionViewActivity : BaseDetailActivity() {
    private var uri: Uri? = null
    private var mimeType: String? = null
    /**
     * Ensures addDetailFragment runs only for the first result. Later reloads only refresh
     * MemoryUtils.
     */
    private var initialized = false
    private val viewModel: ActionViewViewModel by viewModels()

    override fun createDetailFragment(savedInstanceState: Bundle?): BaseDetailFragment = VideoDetailFragment()

    override fun applyThemeRes(isDarkMode: Boolean) {
        setTheme(if (isDarkMode) R.style.PopUpThemeDark else R.style.PopUpThemeLight)
    }

    private fun loadIntentData() {
        // If the intent carries no data URI, nothing is loaded and the detail fragment is never
        // added.
        uri?.let{
            viewModel.viewModelScope.launch {
                viewModel.loadData(it, mimeType)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes results on to the detail fragment.
        getDetailFragment().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPermissions()
        GalleryUtils.registerSubscriber(this)
        uri = intent.data
        mimeType = intent.type
        loadIntentData()
        viewModel.mediaListData.observe(this) {
            // A negative index is clamped, so -1 becomes position 0.
            val position = if (it.first < 0) 0 else it.first
            MemoryUtils.mediaItems.value = it.second
            MemoryUtils.viewDataItem.value = position
            if (!initialized) {
                initialized = true
                addDetailFragment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GalleryUtils.unregisterSubscriber(this)
        MemoryUtils.mediaItems.value = emptyList()
        MemoryUtils.viewDataItem.value = -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        // With no current item, the previous URI and MIME type are kept and the reload repeats the
        // last request.
        getDetailFragment().currentItem?.let {
            uri = it.getUri()
            mimeType = it.mimeType
        }
        loadIntentData()
    }
}
