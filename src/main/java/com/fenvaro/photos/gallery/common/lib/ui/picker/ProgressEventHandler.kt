/*
 * Drives the fragment's progress dialog from progress events. A start event resets the dialog and
 * shows it. A completion event closes it, posts a completion event and finishes the activity. Any
 * other event updates the bar and the "done / total" text.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import message.OperationCompletedEvent
import org.greenrobot.eventbus.EventBus
import progress.ProgressEvent

/**
 * Shows, updates and closes the progress dialog for a media operation.
 */
class ProgressEventHandler(private val handler: AlbumPickerFragment) : (ProgressEvent) -> Unit {
    override fun invoke(progressEvent: ProgressEvent) {
        val singleTotalCount = progressEvent.total
        if (progressEvent.isStarted) {
            val progressDialog = handler.mProgressDialog
            // For a total of 5, the bar max becomes 5 and the text reads "0 / 5".
            progressDialog.progressBar.setMax(singleTotalCount)
            progressDialog.updateProgress(0)
            progressDialog.setProgressText("0 / $singleTotalCount")
            progressDialog.show()
        } else if (progressEvent.isCompleted) {
            val progressDialog = handler.mProgressDialog
            // Dismissal and progress updates touch the dialog only while it is showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss()
            }
            EventBus.getDefault().post(OperationCompletedEvent())
            handler.activity?.finish()
        } else {
            val progressDialog = handler.mProgressDialog
            if (progressDialog.isShowing()) {
                progressDialog.updateProgress(progressEvent.progress)
                progressDialog.setProgressText("${progressEvent.progress} / $singleTotalCount")
            }
        }
    }

}
