package tasks

import android.os.AsyncTask
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.faceunity.fu_ui.database.StickerConfig
import com.fenvaro.editor.simple.data.livesticker.LiveStickerConfigSyncWorker
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker
import com.fenvaro.lib.photos.stickershop.prepare.StickerConfigFileParserWork
import com.google.android.material.search.AppInitManager
import license.LicenseManager

/**
 * One of MyApplication's start-up loads on its init manager (`target`), run off the main thread.
 * Kind 3 reads the region's remote strings into the manager's name table; kinds 0, 1 and 2 queue
 * the content catalogues that the app keeps in its databases: the shop's sticker groups, the
 * camera's stickers and the editor's live stickers. Each catalogue waits for a network.
 */
class InitTask(val kind: Int) : AsyncTask<Any?, Unit, Unit>() {
    var target: Any? = null

    override fun doInBackground(vararg params: Any?) {
        val manager = target as AppInitManager
        val context = AppInitManager.appContext
        when (kind) {
            3 -> manager.loadStrings(context)
            0 -> {
                val url = LicenseManager.getBaseUrl() + "photolib/sticker/sticker_config.json"
                DownLoadConfigFileWorker.enqueueDownload(context, url, url, "sticker", StickerConfigFileParserWork::class.java)
            }
            1 -> enqueue(StickerConfig.ConfigFileAnalysisWork::class.java)
            2 -> enqueue(LiveStickerConfigSyncWorker::class.java)
        }
    }

    // KEEP leaves a catalogue load that is already queued as it is.
    private fun enqueue(worker: Class<out ListenableWorker>) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val request = OneTimeWorkRequest.Builder(worker).setConstraints(constraints).build()
        WorkManager.getInstance(AppInitManager.appContext).enqueueUniqueWork(worker.name, ExistingWorkPolicy.KEEP, request)
    }
}
