package com.fenvaro.lib.photos.editor.view

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import app.sticker.StickerGroupFragment

/**
 * Follows a download's work (the WorkInfos of its tag) for a target chosen by [kind]. Kind 4: the
 * sticker group page shows the group download's progress ("key-download-progress", in percent),
 * the confirm button once it succeeds (state 2), and the download button again after a failure
 * (state 3), so that a tap can retry, and says that the download failed, as the editor's downloads do.
 */
class DownloadStateObserver(val target: Any, val kind: Int) : Observer<List<WorkInfo>> {
    override fun onChanged(value: List<WorkInfo>) {
        when (kind) {
            4 -> {
                val fragment = target as StickerGroupFragment
                val info = value.lastOrNull() ?: return
                when (info.state) {
                    WorkInfo.State.RUNNING -> {
                        val progress = info.progress.getFloat("key-download-progress", 0f).toInt()
                        fragment.progressView.setProgress(progress)
                        fragment.progressView.setText("$progress%")
                    }
                    WorkInfo.State.SUCCEEDED -> {
                        fragment.downloadState = 2
                        fragment.progressView.visibility = View.GONE
                        fragment.downloadButton.visibility = View.GONE
                        fragment.confirmButton.visibility = View.VISIBLE
                    }
                    WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                        // Told once, for the download that the page's tap started (its second observer and a
                        // page opened on an earlier failure see the same state).
                        if (fragment.downloadState == 1) {
                            Toast.makeText(fragment.activity, "Download failed ", Toast.LENGTH_SHORT).show()
                        }
                        fragment.downloadState = 3
                        fragment.progressView.visibility = View.GONE
                        fragment.downloadButton.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }
}
