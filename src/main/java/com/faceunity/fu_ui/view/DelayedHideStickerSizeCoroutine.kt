/*
 * Hides the sticker-size support view on the main thread two seconds after this is called, unless
 * the fragment's lifecycle scope is cancelled first.
 */
package com.faceunity.fu_ui.view

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private fun CameraFragment.delayedHideStickerSize(){
    lifecycleScope.launch {
        delay(2000)
        withContext(Dispatchers.Main) {
            binding.stickerSizeSupportView.visibility = View.GONE
        }
    }
}
