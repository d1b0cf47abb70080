/*
 * After the lifecycle reaches resumed, waits one second on a background dispatcher, then checks
 * the photo mode entry of the menu group on the main thread.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.faceunity.fu_ui.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CaptureFragment.launchResumed() {
    lifecycle.withResumed {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            delay(1000L)
            withContext(Dispatchers.Main) { binding.menuGroup.check(R.id.mode_photo) }
        }
    }
}
