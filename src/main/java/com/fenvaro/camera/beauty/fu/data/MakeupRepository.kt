/*
 * Reads makeup data from the Room database and XML resources. observeMakeupCategories watches the
 * MakeupCombBundle table and, on each change, parses the category XML again and adds each item's
 * download state and local file path to it. getBundlePath and getMaxCustomId run one-shot queries,
 * each passing a different index to BundleQueryCallable. updates publishes the timestamps sent by
 * touchUpdateTime.
 */
package com.fenvaro.camera.beauty.fu.data

import android.content.Context
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.MakeupXmlParser
import app.makeup.db.BundleDao
import app.makeup.db.BundleQueryCallable
import app.makeup.db.MakeupDao
import download.DownloadState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.mapLatest
import makeup.MakeupCategory
import makeup.MakeupCombBundle

class MakeupRepository(
    context: Context,
    database: BundleDao
) {
    val context = context
    val database = database

    /**
     * With default settings there is no replay or buffer, so a timestamp emitted while nothing
     * collects is lost, and emit waits for every active collector.
     */
    val updateTrigger = MutableSharedFlow<Long>()
    val updates: SharedFlow<Long> = updateTrigger.asSharedFlow()

    // Combines the categories from XML with the download state of the stored bundles.
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    fun observeMakeupCategories(): Flow<List<MakeupCategory>> {
        val dao = database as MakeupDao
        val query = RoomSQLiteQuery.acquire("\n            SELECT * FROM MakeupCombBundle\n        ", 0)
        val tables = arrayOf("MakeupCombBundle")
        val callable = BundleQueryCallable(dao, query, 0)
        // Room runs the query again whenever the listed MakeupCombBundle table changes, so every
        // write to that table produces a new list.
        val bundles = CoroutinesRoom.createFlow(dao.db, false, tables, callable) as Flow<List<MakeupCombBundle>>
        return bundles
            .mapLatest { list -> list.associateBy { it.fileName } }
            .mapLatest { bundleMap ->
                val parser = context.resources.getXml(2132148243)
                // Categories are parsed again for every bundle list, so values set on items in an
                // earlier pass do not carry over, and mapLatest drops an unfinished pass when a
                // newer list arrives.
                val categories = MakeupXmlParser.parseCategories(context, parser)
                for (category in categories) {
                    for (item in category.items) {
                        // Items are matched by bundle file name; if several rows share a name,
                        // associateBy keeps the last one.
                        val bundle = bundleMap[item.bundle]
                        if (bundle != null) {
                            item.downloadState = bundle.state
                            if (bundle.state == DownloadState.STATE_DOWNLOADED) {
                                // Only a downloaded bundle with a non-blank path replaces
                                // item.bundle with that path; otherwise the item keeps its file
                                // name.
                                if (!bundle.filePath.isNullOrBlank()) {
                                    item.bundle = bundle.filePath!!
                                }
                            }
                        }
                    }
                }
                categories
            }
    }

    suspend fun touchUpdateTime() {
        updateTrigger.emit(System.currentTimeMillis())
    }

    suspend fun getBundlePath(fileName: String): Any? {
        val dao = database as MakeupDao
        // The single placeholder is bound to fileName below, which is why the argument count is 1.
        val query = RoomSQLiteQuery.acquire("\n            SELECT filePath FROM MakeupCombBundle WHERE fileName=?\n        ", 1)
        query.bindString(1, fileName)
        // The signal lets Room cancel the running query if the calling coroutine is cancelled.
        val signal = CancellationSignal()
        val callable = BundleQueryCallable(dao, query, 1)
        return CoroutinesRoom.execute(dao.db, false, signal, callable)
    }

    suspend fun getMaxCustomId(): Int {
        val dao = database as MakeupDao
        val query = RoomSQLiteQuery.acquire("\n            SELECT MAX(id) FROM MakeupCustomEntity\n        ", 0)
        val signal = CancellationSignal()
        val callable = BundleQueryCallable(dao, query, 2)
        // MAX(id) yields null on an empty table, which the next line turns into 0.
        val maxId = CoroutinesRoom.execute(dao.db, false, signal, callable) as Int?
        return maxId ?: 0
    }
}
