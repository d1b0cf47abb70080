/*
 * Scan-completion callback that launches the view model's refreshAfterScan in its viewModelScope
 * and posts a MediaScanFinishedEvent on the default EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.media.MediaScannerConnection
import android.net.Uri

import androidx.lifecycle.viewModelScope

import org.greenrobot.eventbus.EventBus
import events.MediaScanFinishedEvent

import kotlinx.coroutines.launch

class MediaScanCompletedListener(private val owner: SelectBaseFragment) :
    MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        val fragment = owner
        fragment.viewModel.apply {
            viewModelScope.launch {
                refreshAfterScan()
            }
        }
        // The event is posted right after the launch, not once refreshAfterScan finishes, because
        // launch returns without waiting for the coroutine.
        EventBus.getDefault().post(MediaScanFinishedEvent())
    }
}
