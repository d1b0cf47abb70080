package com.faceunity.fu_ui.view

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The end of a kept recording on the edit screen's scope: the recording dialog closes and the play
 * button shows again.
 */
class FinishRecordingCoroutine(val fragment: CaptureFragment, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadingDialog?.dismissAllowingStateLoss()
        fragment.loadingDialog = null
        fragment.binding.playButton.visibility = View.VISIBLE
    }
}
