/*
 * Downloads one live sticker's file in the background, keyed by an id passed in the input data.
 * The worker looks the sticker up in the repository, records its download state before and after a
 * DownloadHelper call, and maps the outcome to a WorkManager result. The download path is built
 * with the PRESET type, and the default shared preferences back the data config used for the path,
 * save location and service.
 */
package com.fenvaro.editor.simple.data.livesticker

import helper.DownloadHelper
import helper.PreferenceDataConfig
import android.content.Context
import android.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fenvaro.editor.simple.data.IDataConfig
import com.fenvaro.editor.simple.data.task.CoService
import model.LiveStickerType
import model.getDownloadPath
import model.getSavePath
import model.isDownloadable
import storage.LiveStickerRepository

class LiveStickerDownloadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val repository = LiveStickerRepository(context)
    private val dataConfig: IDataConfig = PreferenceDataConfig(context, preferences)
    private val coService = CoService.getService(dataConfig)

    override suspend fun doWork(): Result {
        // A missing id falls back to -1; if the lookup yields no sticker, success stays false and
        // the job fails.
        val liveStickerId = inputData.getLong(LIVE_STICKER_ID, -1L)
        var success = false
        repository.getLiveSticker(liveStickerId)?.let { liveStickerTask ->
            if (liveStickerTask.isDownloadable()) {
                // State 1 is written before the download starts and replaced by 2 on success or 3
                // on failure, so an interrupted download leaves the sticker at 1.
                repository.updateDownloadState(liveStickerTask.id, 1)
                success = DownloadHelper.download(
                    applicationContext,
                    coService,
                    liveStickerTask.getDownloadPath(
                        dataConfig,
                        LiveStickerType.PRESET
                    ),
                    liveStickerTask.fileName,
                    liveStickerTask.getSavePath(
                        dataConfig
                    ),
                    liveStickerTask.fileMd5
                )
                repository.updateDownloadState(
                    liveStickerTask.id,
                    when {
                        !success -> 3
                        else -> 2
                    }
                )
            }
        }

        // A sticker that is absent or not downloadable also ends in failure, because success is
        // only set by the download call.
        return when {
            success -> Result.success()
            else -> Result.failure()
        }
    }

    companion object {
        const val LIVE_STICKER_ID = "liveStickerId"
    }

}
