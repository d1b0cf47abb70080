/*
 * Hosts FileManagerDetailFragment over a media list that VideoDetailViewModel loads from the
 * intent's data Uri with no album path. The observer is attached before the load is requested.
 * Every emission republishes both the list and the clamped position to DetailEvents, and only the
 * first adds the fragment. A MemoryUpdatedEvent triggers a reload from the shown item's Uri, and
 * the bus subscription lasts from onCreate to onDestroy.
 */
package com.fenvaro.photos.gallery.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.VideoDetailViewModel
import events.MemoryUpdatedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.DetailEvents
import gallery.util.GalleryUtils

class LibFileManagerDetailActivity : BaseDetailActivity() {
    private var mediaUri: Uri? = null
    private val viewModel: VideoDetailViewModel by viewModels()
    /**
     * Keeps a reload after a memory update from adding a second fragment.
     */
    private var initialDataLoaded = false

    override fun createDetailFragment(args: Bundle?): BaseDetailFragment {
        return FileManagerDetailFragment().apply {
            arguments = this@LibFileManagerDetailActivity.intent?.extras
        }
    }

    override fun applyThemeRes(darkTheme: Boolean) {
        setTheme(if (darkTheme) 2132017469 else 2132017470)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the detail fragment after the base class has handled them.
        mDetailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GalleryUtils.registerSubscriber(this)
        mediaUri = intent.data
        // The detail fragment is added only on the first emission
        viewModel.mediaLiveData.observe(this) { pair ->
            val index = pair.first.takeIf { value -> value >= 0 } ?: 0
            DetailEvents.mediaList.setValue(pair.second)
            // Published on every emission, not only the first, so each reload sends a fresh
            // position.
            DetailEvents.position.setValue(index)
            if (!initialDataLoaded) {
                initialDataLoaded = true
                addDetailFragment()
            }
        }
        // With no data Uri, no load is requested.
        mediaUri?.also {
            viewModel.loadMedia(it, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GalleryUtils.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        // Refreshes mediaUri from the item on screen before reloading; if none is current, the
        // earlier Uri is reused.
        mDetailFragment.currentItem?.also {
            mediaUri = it.getUri()
        }
        mediaUri?.also {
            viewModel.loadMedia(it, null)
        }
    }
}
