/*
 * Applies a chosen sticker: it starts a save job in the view model's scope, enqueues a download
 * through WorkManager and watches that download's state while the fragment is resumed. The save
 * job and the download watch run side by side. invoke itself stays suspended in collectLatest
 * until the flow ends or the collecting coroutine is cancelled.
 */
package com.fenvaro.camera.makeup.sticker

import com.fenvaro.camera.makeup.cam.R
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.fenvaro.camera.makeup.commonui.viewmodel.SaveStickerJob
import util.parcel.ParcelWriter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import mapper.PreviewNavigator
import model.Sticker

class StickerApplyCoroutine(
    private val fragment: BaseStickerFragment,
    private val sticker: Sticker
){
    suspend operator fun invoke() {
        fragment.apply {
            val stickerViewModel = viewModel
            val context = fragment.requireContext()
            // The save is launched in viewModelScope rather than in the caller's scope, so it
            // keeps running when the download watch below is stopped or cancelled.
            viewModel.viewModelScope.launch{
                SaveStickerJob(stickerViewModel, sticker).invoke(this)
            }
            val stickerEntity = com.facebook.appevents.cloudbridge.StickerEntityMapper.toEntity(sticker)
            val workManager = WorkManager.getInstance(context)
            val workRequest = PreviewNavigator.toRequest(stickerEntity)
            // flowWithLifecycle stops collecting below RESUMED and collects the returned flow
            // again on each resume. Null items are dropped, and only each state's ordinal is
            // compared.
            ParcelWriter.enqueueStickerDownload(workManager, workRequest)
                .filterNotNull()
                .map { it.state.ordinal }
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { status ->
                    when (status) {
                        // Ordinal 2 marks the sticker as selected in the view model and ordinal 3
                        // shows a short failure toast. Any other ordinal is ignored.
                        2 -> {
                            viewModel.setSelectedSticker(sticker)
                        }
                        3 -> {
                            Toast.makeText(
                                requireContext(),
                                R.string.download_failed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
        }
    }
}
