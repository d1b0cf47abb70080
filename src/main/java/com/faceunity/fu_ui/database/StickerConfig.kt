/*
 * Two WorkManager coroutine workers keep a local sticker database in step with remote data. The
 * config worker loads the sticker config and localized strings, using a second service when the
 * first throws. It then diffs categories and stickers against the database and writes the changes,
 * but only when the config version is not current or a language change is flagged. After any
 * successful run it enqueues a unique 12-hour periodic job for the use-count worker, which copies
 * per-sticker counts from queried events onto stored stickers. Both workers turn exceptions into
 * retries and report failure once runAttemptCount reaches 3.
 */
package com.faceunity.fu_ui.database

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.bumptech.glide.StatisticsEventQuery.queryEvent
import app.sticker.model.StickerBundle as StickerBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.JsonGroup
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.JsonStringBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import com.faceunity.fu_ui.database.repository.StickerRepository
import com.tencent.mmkv.MMKV
import diff.DiffCalculator
import java.util.concurrent.TimeUnit

/**
 * StickerConfig only groups the two worker classes and has no members of its own.
 */
class StickerConfig {

    class ConfigFileAnalysisWork(
        private val context: Context,
        workerParams: WorkerParameters
    ) : CoroutineWorker(context, workerParams) {

        override suspend fun doWork(): Result {
            val result = try {
                var stickerJsonGroup: JsonGroup
                var stickerStringList: List<JsonStringBean>
                // If either CDN call throws, both the config and the strings are reloaded from the
                // OSS service, so the pair comes from one source; an exception from the fallback
                // reaches the outer catch and becomes a retry.
                try {
                    stickerJsonGroup = FuCDNServices.instance.loadStickerConfig()
                    stickerStringList = FuCDNServices.instance.loadStickerString()
                    logGroup("FuCDNServices",stickerJsonGroup,stickerStringList)
                }catch (e:Exception){
                    stickerJsonGroup = FuOSSServices.instance.loadStickerConfig()
                    stickerStringList = FuOSSServices.instance.loadStickerString()
                    logGroup("FuOSSServices",stickerJsonGroup,stickerStringList)
                }

                val mmkv = MMKV.defaultMMKV()
                val currentLanguageCode = mmkv.decodeString("key_language_tag", "") as String
                val isLanguageChanged = mmkv.decodeBool("key_is_language_changed", false)

                // Only the first header entry is checked; an empty header list throws here and the
                // run retries.
                val jsonHead = stickerJsonGroup.header[0]
                println("dbTest  jsonHead.version = ${jsonHead.version}")
                println("dbTest  jsonHead.isVersionCurrent() = ${jsonHead.isVersionCurrent()}  languageCode=$currentLanguageCode  isLanguageChanged=$isLanguageChanged")
                // A new version takes priority: that branch syncs and stores the version but does
                // not clear key_is_language_changed, so a pending language change stays flagged
                // for a later run.
                if (!jsonHead.isVersionCurrent()) {
                    // apply returns the same group after applyLanguage has run on it, so the sync
                    // receives the localized config.
                    syncStickerDb(stickerJsonGroup.apply { applyLanguage(currentLanguageCode, stickerStringList) })
                    // The version is saved only after the sync returns, so a sync that throws
                    // leaves the old version and the next attempt syncs again.
                    mmkv.encode("key_sticker_config_version", jsonHead.version)

                } else if (isLanguageChanged){
                    syncStickerDb(stickerJsonGroup.apply { applyLanguage(currentLanguageCode, stickerStringList) })
                    mmkv.encode("key_is_language_changed", false)
                }
                println("dbTest  insertStickerList finish")
                // KEEP means repeated calls from later config runs leave an already enqueued job
                // and its period as they are.
                scheduleRemoteUseCountAnalysis(context)
                Result.success()
            } catch (e: Exception) {
                println("dbTest  Exception  e = ${e.localizedMessage}")
                Result.retry()
            }
            // runAttemptCount is 0 on the first run, so attempts 0, 1 and 2 may retry and a retry
            // on attempt 3 is reported as failure.
            val finalResult = if (result is Result.Retry && runAttemptCount >= 3) {
                Result.failure()
            } else result
            println("dbTest doWork() result:${finalResult}")
            return finalResult
        }

        private fun logGroup(source:String,stickerJsonGroup:JsonGroup, stickerStringList: List<JsonStringBean>){
            println("dbTest  $source  " +
                    "stickerJsonGroup = ${stickerJsonGroup.header}" +
                    "  stickerJsonGroup.stickerCategories.size = ${stickerJsonGroup.stickerCategories.size}" +
                    "  stickerJsonGroup.stickers.size = ${stickerJsonGroup.stickers.size}" +
                    "  stickerStringList.size = ${stickerStringList.size}")
        }


        /**
         * 贴纸同步数据库
         */
        private suspend fun syncStickerDb(stickerJsonGroup: JsonGroup) {
            // Categories are matched by name and stickers by stickerId; the handlers fill the
            // delete, insert and update lists, and nothing is written until both diffs finish.
            val repository: StickerRepository = StickerRepository.getInstance()
            val dao = repository.dao
            val newCategoryList = stickerJsonGroup.stickerCategories
            // associateBy keeps the last category when two share a name.
            val newCategoryMap: Map<String, StickerCategory> = newCategoryList.associateBy { it.name }
            val oldCategoryList = dao.getAllStickerCategories()

            val deleteCategoryList = ArrayList<StickerCategory>()
            val insertCategoryList = ArrayList<StickerCategory>()
            val updateCategoryList = ArrayList<StickerCategory>()
            // The first-sync flag comes from the category table alone and is passed to both
            // handlers.
            val isInitialInsert = oldCategoryList.isEmpty()

            DiffCalculator(oldCategoryList, newCategoryList) { oldItem, newItem -> oldItem.name == newItem.name }.calculate()
                .dispatchTo(CategoryDiffHandler(isInitialInsert, insertCategoryList, newCategoryMap, updateCategoryList, deleteCategoryList))

            println("dbTest deleteCategoryList.size = ${deleteCategoryList.size}" +
                    "  deleteCategoryList=${deleteCategoryList}" +
                    "  insertCategoryList.size = ${insertCategoryList.size}" +
                    "  insertCategoryList=${insertCategoryList}" +
                    "  keepCategoryList.size = ${updateCategoryList.size}" +
                    "  keepCategoryList=${updateCategoryList}")

            val newStickerList = stickerJsonGroup.stickers
            val oldStickerList = repository.getAllStickers()

            val deleteStickerList = ArrayList<StickerBean>()
            val insertStickerList = ArrayList<StickerBean>()
            val updateStickerList = ArrayList<StickerBean>()
            val updateStickerMap = newStickerList.associateBy { it.stickerId }
            // This map is built after the category diff, so it holds only the categories
            // CategoryDiffHandler put in the update list, not the whole new list.
            val categoryMap = updateCategoryList.associateBy { it.name }

            DiffCalculator(oldStickerList, newStickerList) { oldItem, newItem -> oldItem.stickerId == newItem.stickerId }.calculate()
                .dispatchTo(StickerDiffHandler(isInitialInsert,categoryMap,insertStickerList,updateStickerMap,updateStickerList,deleteStickerList))

            println("dbTest deleteStickerList.size = ${deleteStickerList.size}" +
                    "  deleteStickerList=${deleteStickerList}" +
                    "  insertStickerList.size = ${insertStickerList.size}" +
                    "  insertStickerList=${insertStickerList}" +
                    "  keepStickerList.size = ${updateStickerList.size}" +
                    "  keepStickerList=${updateStickerList}")

            // Categories are written before stickers, each as delete, insert, then update; each
            // write is a separate call, so an exception midway keeps earlier writes and the retry
            // diffs again against that state.
            dao.deleteCategories(deleteCategoryList)
            dao.insertCategories(insertCategoryList)
            dao.updateCategories(updateCategoryList)

            dao.deleteStickers(deleteStickerList)
            dao.insertStickers(insertStickerList)
            repository.updateStickers(updateStickerList)
        }

        companion object {
            /**
             * 定时对远程使用数据进行分析更新到本地库
             */
            fun scheduleRemoteUseCountAnalysis(context: Context) {
                // The job runs only with a connected network, every 12 hours.
                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                val requestBuilder = PeriodicWorkRequestBuilder<RemoteUseCountAnalysisWork>(12, TimeUnit.HOURS).addTag("remoteUseCountAnalysis").setConstraints(constraints).build()
                WorkManager.getInstance(context).enqueueUniquePeriodicWork("remoteUseCountAnalysis", ExistingPeriodicWorkPolicy.KEEP, requestBuilder)
            }
        }
    }


    class RemoteUseCountAnalysisWork(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

        override suspend fun doWork(): Result {
            val result = try {
                // Sorting by the whole name as text only fixes the order of countList; for
                // example, an id of 10 sorts before an id of 9.
                val sortedQueryEventList = queryEvent(applicationContext).sortedBy { it.eventName }
                val countList = ArrayList<Pair<Int, Int>>()
                sortedQueryEventList.forEach {
                    // The id is the third colon-separated field, so a name like a:b:42 gives 42;
                    // fewer than three fields or a non-numeric third field throws and the whole
                    // run retries.
                    val stickerId = it.eventName.split(":")[2].toInt()
                    println("dbTest RemoteUseCountAnalysisWork stickerId:$stickerId  it.value:${it.value}")
                    countList.add(Pair(stickerId, it.value))
                }
                updateStickerUserCounts(countList)
                Result.success()
            } catch (e: Exception) {
                Result.retry()
            }
            val finalResult = if (result is Result.Retry && runAttemptCount >= 3) {
                Result.failure()
            } else result
            println("dbTest RemoteUseCountAnalysisWork result:${finalResult}")
            return finalResult
        }

        /**
         * Counts whose id matches no stored sticker are dropped; a repeated id adds one updated
         * copy per occurrence.
         */
        suspend fun updateStickerUserCounts(stickerUserCounts:ArrayList<Pair<Int, Int>>) {
            val repository: StickerRepository = StickerRepository.getInstance()
            val allStickers = repository.getAllStickers()
            val stickerMap = allStickers.associateBy { it.stickerId }

            val updateList = ArrayList<StickerBean>()
            stickerUserCounts.forEach {
                // Each matched sticker is copied before userCount is set, so the objects in
                // allStickers stay unchanged.
                val stickerBean = stickerMap[it.first]?.copy()
                stickerBean?.userCount = it.second
                stickerBean?.let { it1 -> updateList.add(it1) }
            }
            Log.e("dbTest", "syncDb  updateStickerList.size: ${updateList.size}")
            repository.updateStickers(updateList)
        }
    }
}
