/*
 * Downloads one makeup combination bundle named in the work input and tracks its progress in the
 * bundle database. It first checks the stored record and skips the work when the bundle is already
 * present or in progress, then marks the record as downloading, streams the response body into app
 * storage and saves the file path with a downloaded state. On an empty body or any exception the
 * record goes back to the remote state, which the skip check does not cover, so a later run
 * downloads it again.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService
import app.makeup.db.BundleDao
import app.makeup.db.MakeupDao
import download.DownloadState
import java.io.File
import java.io.FileOutputStream
import makeup.MakeupCombBundle

class MakeupCombDownloadWorker(
    appContext: Context,
    params: WorkerParameters,
    private val ossDataService: FuRemoteDataService,
    private val cndDataService: FuRemoteDataService,
    private val fuMakeupDataDao: BundleDao,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Without a file name in the input data the work fails at once.
        val makeupCombFileName = inputData.getString("key_makeup_comb_file_name") ?: return Result.failure()
        // The DAO must be a MakeupDao, or this cast throws ClassCastException.
        var makeCombBundle = (fuMakeupDataDao as MakeupDao).findByFileName(makeupCombFileName)
        // A record in the downloaded, local, none or downloading state ends the work as a success
        // with no network call; every other non-null state falls through to the else branch.
        if (makeCombBundle?.state == DownloadState.STATE_DOWNLOADED
            || makeCombBundle?.state == DownloadState.STATE_LOCAL
            || makeCombBundle?.state == DownloadState.STATE_NONE
            || makeCombBundle?.state == DownloadState.STATE_DOWNLOADING
        ) {
            return Result.success()
        } else if (null == makeCombBundle) {
            makeCombBundle = MakeupCombBundle(
                0,
                makeupCombFileName,
                null,
                DownloadState.STATE_DOWNLOADING
            )
            fuMakeupDataDao.saveBundle(makeCombBundle)
            // The record is read back after saving, so later updates apply to the row as stored
            // rather than to the instance built with id 0.
            makeCombBundle = fuMakeupDataDao.findByFileName(makeupCombFileName)
        } else {
            makeCombBundle.state = DownloadState.STATE_DOWNLOADING
            fuMakeupDataDao.saveBundle(makeCombBundle)
        }
        try {
        // execute() blocks until the response arrives.
        val response = cndDataService.downloadMakeupCombBundle(makeupCombFileName).execute()
        val responseBody = response.body()
        if (null != responseBody) {
            val makeupCombDir = File(applicationContext.filesDir, "makeup/comb")
            if (makeupCombDir.exists().not() || makeupCombDir.isDirectory.not()) {
                makeupCombDir.mkdirs()
            }
            // The file is written to filesDir/makeup/comb under the bundle's own name, replacing
            // any existing file with that name.
            val targetFile = File(makeupCombDir, makeupCombFileName)
            FileOutputStream(targetFile).use { outputStream ->
                responseBody.source().inputStream().use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            makeCombBundle?.filePath = targetFile.absolutePath
            makeCombBundle?.state = DownloadState.STATE_DOWNLOADED
            makeCombBundle?.let { fuMakeupDataDao.saveBundle(it) }
        } else {
            makeCombBundle?.state = DownloadState.STATE_REMOTE
            makeCombBundle?.let { fuMakeupDataDao.saveBundle(it) }
        }
        } catch (e: Exception) {
            makeCombBundle?.state = DownloadState.STATE_REMOTE
            makeCombBundle?.let { fuMakeupDataDao.saveBundle(it) }
            // The exception is rethrown after the state reset, so the work still ends in error.
            throw e
        }
        return Result.success()
    }
}
