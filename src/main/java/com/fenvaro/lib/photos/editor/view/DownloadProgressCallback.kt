/*
 * Applies WorkManager status updates for one stencil download to both the stencil object and the
 * matching row of the fragment's stencil adapter. Each call derives the fragment's progress from
 * the work state and writes it back to the stencil. It then copies progress and download state
 * into the adapter item at position and rebinds that row with a payload.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.WorkInfo
import app.download.CutoutStencil

class DownloadProgressCallback(
    private val fragment: CutoutBackgroundFragment,
    private val cutoutStencil: CutoutStencil,
    private val position: Int
) : (WorkInfo?) -> Unit {

    override fun invoke(workInfo: WorkInfo?) {
        workInfo?.let { info ->
            val progress = info.progress
            // Progress starts from the stencil's stored value, so any state other than the three
            // handled keeps the last known progress.
            fragment.downloadProgress = cutoutStencil.progress
            when (info.state) {
                WorkInfo.State.SUCCEEDED -> {
                    fragment.downloadProgress = 100
                    cutoutStencil.downloadState = 2
                    cutoutStencil.status = 0
                }

                WorkInfo.State.RUNNING -> {
                    fragment.isDownloading = true
                    // Running progress is read from the work's progress data and defaults to 0
                    // when the key is absent.
                    fragment.downloadProgress = progress.getInt("key-download-multiple-progress", 0)
                    cutoutStencil.downloadState = 1
                }

                WorkInfo.State.FAILED -> {
                    fragment.isDownloading = false
                    cutoutStencil.downloadState = 0
                    cutoutStencil.progress = 0
                    cutoutStencil.status = 1
                    fragment.downloadProgress = 0
                    Toast.makeText(fragment.activity, "Download failed ", Toast.LENGTH_SHORT).show()
                }

                else -> {}
            }
            cutoutStencil.progress = fragment.downloadProgress
            // Copy the new state into the adapter's item and rebind that row
            fragment.stencilAdapter!!.let { adapter ->
                adapter.items?.let { list ->
                    if (position < list.size) {
                        (list[position] as CutoutStencil).progress = cutoutStencil.progress
                        (list[position] as CutoutStencil).downloadState = cutoutStencil.downloadState
                        // Passing a payload to notifyItemChanged lets the adapter do a partial
                        // bind of the row instead of a full rebind.
                        adapter.notifyItemChanged(position, 2131364129)
                    }
                }
            }
        }
    }
}
