/*
 * Downloads a live sticker's icon, keyed by an id in the input data, and records the result on the
 * stored sticker. Only stickers whose icon state is 0 or 3 are tried, and only when an icon
 * download path can be built. The outcome goes into the icon state, and into the sticker's own
 * download state when the icon file is the sticker file. Both changes are then saved together with
 * a single repository update.
 */
package com.fenvaro.editor.simple.data.livesticker

import helper.DownloadHelper
import helper.PreferenceDataConfig
import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fenvaro.editor.simple.data.IDataConfig
import com.fenvaro.editor.simple.data.task.CoService
import model.getIconDownloadPath
import model.getSavePath
import storage.LiveStickerRepository

class LiveStickerIconDownloadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val repository = LiveStickerRepository(context)
    private val dataConfig: IDataConfig = PreferenceDataConfig(context, preferences)
    private val coService = CoService.getService(dataConfig)

    override suspend fun doWork(): Result {
        val liveStickerId = inputData.getLong(LIVE_STICKER_ID, -1L)
        // Any other state is skipped, so an icon already at 2 is not fetched again, while a failed
        // one at 3 is retried.
        repository.getLiveSticker(liveStickerId)?.let { liveStickerTask ->
            if (
                liveStickerTask.iconDownloadState == 0
                || liveStickerTask.iconDownloadState == 3
            ) {

                liveStickerTask.getIconDownloadPath(dataConfig)?.let { fileDir ->
                    val success = DownloadHelper.download(
                        applicationContext,
                        coService,
                        fileDir,
                        liveStickerTask.iconName!!,
                        liveStickerTask.getSavePath(dataConfig),
                        liveStickerTask.iconMd5
                    )
                    // A successful download sets 2 and a failed one sets 3, which keeps the icon
                    // eligible for the next run.
                    liveStickerTask.iconDownloadState =
                        when {
                            success -> 2
                            else -> 3
                        }

                    // When the icon is the sticker file itself, the sticker is downloaded too
                    if (TextUtils.equals(liveStickerTask.fileName, liveStickerTask.iconName)
                        && success
                    ) liveStickerTask.downloadState = 2

                    repository.update(liveStickerTask)
                }
            }
        }
        // Success is returned whatever happened, so WorkManager never retries this job; a failed
        // icon is instead left in state 3 for a later run.
        return Result.success()
    }

    companion object {
        const val LIVE_STICKER_ID = "liveStickerId"
    }
}
