/*
 * Writes the formatted elapsed recording time to the bottom controller's duration label and sets
 * the record button's progress. It returns early when there is no controller or when the
 * controller is not recording.
 */
package com.faceunity.fu_ui.view

import androidx.appcompat.widget.AppCompatTextView
import com.faceunity.fu_ui.widget.custom.RecordBtn
import app.notch.AppHelper

fun CameraFragment.UpdateRecordProgress(durationMs: Long) {
    val b = bottomController ?: return
    if (!b.recording) return
    val formatDuration = AppHelper.formatDuration(durationMs)
    (b.binding.durationText as AppCompatTextView).text = formatDuration
    (b.binding.recordButton as RecordBtn).setVideoProgress(durationMs)
}
