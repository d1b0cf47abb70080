/*
 * Reacts to WorkManager updates for a single background download. It copies the work state and
 * percentage onto the background item and its owning fragment, then pushes them into the adapter
 * row at position. On success the item is saved on a new thread; on failure it is reset and a
 * toast is shown.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.WorkInfo
import com.fenvaro.lib.photos.editor.R
import app.download.CutoutBackground

class BackgroundDownloadCallback(
    private val cutoutBackground: CutoutBackground?,
    private val owner: CutoutBackgroundFragment,
    private val position: Int
) : (WorkInfo?) -> Unit {

    override fun invoke(workInfo: WorkInfo?) {
        if (workInfo == null) return
        val progressData = workInfo.progress
        if (cutoutBackground != null) {
            // Seeds the progress with the item's stored value so states other than the three
            // handled ones keep it. For example, ENQUEUED with a stored progress of 40 leaves 40.
            // Each handled state overwrites it.
            owner.downloadProgress = cutoutBackground.progress
            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    owner.downloadProgress = 100
                    cutoutBackground.status = 0
                    cutoutBackground.downloadState = 2
                    // The database write runs on its own thread, not on the thread that delivers
                    // this update.
                    Thread(CutoutBackgroundRunnable(cutoutBackground, owner, 0)).start()
                }
                WorkInfo.State.RUNNING -> {
                    owner.isDownloading = true
                    // Reads the percentage the worker published under this key, or 0 if the worker
                    // has not set it yet.
                    owner.downloadProgress = progressData.getInt("key-download-progress", 0)
                    cutoutBackground.downloadState = 1
                }
                WorkInfo.State.FAILED -> {
                    owner.isDownloading = false
                    cutoutBackground.status = 1
                    cutoutBackground.progress = 0
                    cutoutBackground.downloadState = 0
                    owner.downloadProgress = 0
                    Toast.makeText(owner.activity, "Download failed ", Toast.LENGTH_SHORT).show()
                }
                else -> Unit
            }
            // Writes the final figure back so that the item, the fragment and the adapter row
            // agree.
            cutoutBackground.progress = owner.downloadProgress
            val adapter = owner.backgroundAdapter!!
            val item = cutoutBackground
            // copy the progress into the adapter's item and refresh only that row
            val list = adapter.items
            // A position past the end of the list skips the row update, but the item's own fields
            // set above stay changed.
            if (list != null && position < list.size) {
                (list[position] as CutoutBackground).progress = item.progress
                (list[position] as CutoutBackground).downloadState = item.downloadState
                // Passes the progress layout id as the payload, so a partial bind can tell this
                // change apart from a full rebind.
                adapter.notifyItemChanged(position, R.id.layout_download_progress)
            }
        }
    }
}
