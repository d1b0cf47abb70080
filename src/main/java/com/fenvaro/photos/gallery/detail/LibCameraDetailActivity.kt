/*
 * Hosts CameraDetailFragment and feeds it a media list that VideoDetailViewModel loads from the
 * launching intent's Uri and album path. onCreate registers on the event bus, starts the load and
 * observes mediaLiveData. Each emission publishes the list to DetailEvents, and the first also
 * adds the fragment and publishes the start position. A MemoryUpdatedEvent reloads around the item
 * now shown, and onDestroy unregisters from the bus.
 */
package com.fenvaro.photos.gallery.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.VideoDetailViewModel
import config.ConfigChecker
import events.MemoryUpdatedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.DetailEvents
import gallery.util.GalleryUtils

class LibCameraDetailActivity : BaseDetailActivity() {
    private var mediaUri: Uri? = null
    private val viewModel: VideoDetailViewModel by viewModels()
    /**
     * Set on the first emission so the fragment is added and the position published only once.
     */
    private var initialDataLoaded = false
    private var albumPath: String? = null

    override fun createDetailFragment(args: Bundle?): BaseDetailFragment {
        // The fragment gets the intent's extras rather than args, so it sees key-full-screen from
        // the launch.
        return CameraDetailFragment().apply {
            arguments = this@LibCameraDetailActivity.intent?.extras
        }
    }

    override fun applyThemeRes(darkTheme: Boolean) {
        setTheme(if (darkTheme) 2132017465 else 2132017466)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mDetailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GalleryUtils.registerSubscriber(this)
        mediaUri = intent.data
        // A load is requested only when the intent has both extras and a data Uri.
        intent.extras?.let {
            albumPath = it.getString("key-album-path")
            mediaUri?.let { uri -> viewModel.loadMedia(uri, albumPath) }
        }
        if (!ConfigChecker.isValid()) checkPermissions()
        // The detail fragment is added only on the first emission
        viewModel.mediaLiveData.observe(this) { pair ->
            DetailEvents.mediaList.setValue(pair.second)
            if (!initialDataLoaded) {
                initialDataLoaded = true
                addDetailFragment()
                // A negative index becomes 0; for example -1 opens at the first item, while 3
                // stays 3.
                DetailEvents.position.setValue(pair.first.takeIf { value -> value >= 0 } ?: 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GalleryUtils.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        // Takes the Uri of the item on screen when there is one, otherwise keeps the previous Uri.
        mDetailFragment.currentItem?.also {
            mediaUri = it.getUri()
        }
        mediaUri?.also {
            viewModel.loadMedia(it, albumPath)
        }
    }
}
