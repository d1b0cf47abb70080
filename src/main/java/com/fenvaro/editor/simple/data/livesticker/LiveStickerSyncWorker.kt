/*
 * Scans every stored live sticker and passes each one whose download state is 0 or 3 to
 * LiveStickerWorkQueue.a.a(...) through the syncLiveSticker extension, then reports success.
 */
package com.fenvaro.editor.simple.data.livesticker

import E2.LiveStickerWorkQueue
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import model.LiveStickerTask
import storage.LiveStickerRepository
import storage.syncLiveSticker

class LiveStickerSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    private val repository = LiveStickerRepository(context)
    override suspend fun doWork(): Result {

        val liveStickerTasks = mutableListOf<LiveStickerTask>()
        // Candidates are collected first and dispatched in a second loop, so no sync call runs
        // while the repository list is still being walked.
        repository.getLiveStickers().forEach { liveStickerTask ->
            if (
                liveStickerTask.downloadState == 0
                || liveStickerTask.downloadState == 3
            ) {
                liveStickerTasks.add(liveStickerTask)
            }
        }
        liveStickerTasks.forEach { liveStickerTask ->
            LiveStickerWorkQueue.a.a(applicationContext)
                .syncLiveSticker(liveStickerTask)
        }

        return Result.success()
    }
}
