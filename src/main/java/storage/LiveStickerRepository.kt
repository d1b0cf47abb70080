package storage

import E2.LiveStickerWorkQueue
import android.content.Context
import android.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fenvaro.editor.simple.data.AppDatabase
import com.fenvaro.editor.simple.data.livesticker.LiveStickerDownloadWorker
import com.fenvaro.editor.simple.data.livesticker.LiveStickerIconDownloadWorker
import com.fenvaro.editor.simple.data.livesticker.LiveStickerSyncWorker
import com.fenvaro.editor.simple.data.task.CoService
import helper.PreferenceDataConfig
import model.LiveStickerTask
import model.LiveStickerType

/** The editor's live stickers: the catalogue from the content server, kept in AppDatabase. */
class LiveStickerRepository(private val context: Context) {
    private val dao = AppDatabase.getInstance(context).liveStickerDao()
    private val dataConfig = PreferenceDataConfig(context, PreferenceManager.getDefaultSharedPreferences(context))

    fun getLiveStickers(): List<LiveStickerTask> = dao.getAll()

    fun getLiveSticker(id: Long): LiveStickerTask? = dao.get(id)

    fun updateDownloadState(id: Long, state: Int) = dao.updateDownloadState(id, state)

    fun update(task: LiveStickerTask) = dao.update(task)

    /**
     * Reads the preset catalogue (from the CDN when isCdn), keeps the download states of the
     * stickers already held with the same file, stores it and queues the downloads; false when the
     * server can't be read.
     */
    suspend fun syncConfig(isCdn: Boolean): Boolean {
        val tasks = try {
            CoService.getService(dataConfig).getLiveStickers(dataConfig.getRemoteLiveStickerConfigUrl(isCdn, LiveStickerType.PRESET))
        } catch (e: Exception) {
            return false
        }
        tasks.forEach { task ->
            dao.get(task.id)?.takeIf { it.fileMd5 == task.fileMd5 }?.let {
                task.downloadState = it.downloadState
                task.iconDownloadState = it.iconDownloadState
            }
        }
        dao.insertAll(tasks)
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(LiveStickerSyncWorker::class.java))
        return true
    }
}

/** Queues a live sticker's icon and file downloads, once each per sticker, on a network. */
fun LiveStickerWorkQueue.syncLiveSticker(task: LiveStickerTask) {
    val data = Data.Builder().putLong(LiveStickerDownloadWorker.LIVE_STICKER_ID, task.id).build()
    val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
    listOf(LiveStickerIconDownloadWorker::class.java, LiveStickerDownloadWorker::class.java).forEach {
        workManager.enqueueUniqueWork(it.name + task.id, ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(it).setInputData(data).setConstraints(constraints).build())
    }
}
