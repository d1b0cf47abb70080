/*
 * Supplies the sticker and makeup data its base view model asks for, mostly as flows. Sticker
 * lists come from hand-built Room queries on the stickerBean table, which emit again when that
 * table changes and run on the IO dispatcher. Makeup selection, search and events come from the
 * makeup repository. The recommended list zips the popular and pro queries and keeps its chosen
 * order in mergedStickers between emissions.
 */
package com.faceunity.fu_ui.view.viewmodels

import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import callables.DaoCallable
import com.fenvaro.camera.beauty.fu.data.MakeupRepository
import com.fenvaro.camera.beauty.fu.data.MakeupXmlEmitter
import com.fenvaro.camera.beauty.fu.data.PeriodicMakeupXmlEmitter
import com.fenvaro.camera.beauty.fu.data.base.StickerRepository
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import app.makeup.db.StickerDao
import app.makeup.db.StickerQueryCallable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import app.sticker.model.StickerBundle

open class StickerViewModel(
    makeupDataRepository: MakeupRepository,
    stickerDatabase: StickerRepository
) : BaseMakeupViewModel() {

    val repository: MakeupRepository = makeupDataRepository
    private val stickerDatabase: StickerRepository = stickerDatabase
    private val stickerDao: StickerDao = stickerDatabase.stickerDao
    private val database = stickerDao.database

    /**
     * Takes a pooled Room statement sized to the argument count and binds every argument as a
     * string; SQLite bind slots start at 1, hence i + 1.
     */
    private fun query(sql: String, vararg args: String): RoomSQLiteQuery {

        val statement = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, arg -> statement.bindString(i + 1, arg) }

        return statement
    }

    /**
     * Room re-runs this query and emits a new list whenever stickerBean is invalidated; like the
     * other lists here, it drops rows whose bundle_type equals the bound argument.
     */
    @Suppress("UNCHECKED_CAST")
    private val downloadedStickers = CoroutinesRoom.createFlow(
        database,
        false,
        arrayOf("stickerBean"),
        StickerQueryCallable(
            stickerDao,
            query(
                "SELECT * FROM stickerBean where download_status == 2 and bundle_type != ?",
                "bs"
            ),
            4
        )
    ).flowOn(Dispatchers.IO) as Flow<List<StickerBundle>>

    @Suppress("UNCHECKED_CAST")
    private val categories = stickerDao.getCategories().flowOn(Dispatchers.IO) as Flow<List<StickerCategory>>

    @Suppress("UNCHECKED_CAST")
    private val newestStickers = CoroutinesRoom.createFlow(
        database,
        false,
        arrayOf("stickerBean"),
        StickerQueryCallable(
            stickerDao,
            query("SELECT * FROM stickerBean where bundle_type != ? ORDER BY sticker_id  DESC", "bs"),
            6
        )
    ).flowOn(Dispatchers.IO) as Flow<List<StickerBundle>>

    /**
     * At most 100 rows, most used first, ties broken by the higher sticker_id; only
     * recommendedStickers reads it.
     */
    @Suppress("UNCHECKED_CAST")
    private val popularStickers = CoroutinesRoom.createFlow(
        database,
        false,
        arrayOf("stickerBean"),
        StickerQueryCallable(
            stickerDao,
            query(
                "SELECT * FROM stickerBean where bundle_type != ? ORDER BY user_count DESC,sticker_id DESC limit 100",
                "bs"
            ),
            8
        )
    ).flowOn(Dispatchers.IO) as Flow<List<StickerBundle>>

    @Suppress("UNCHECKED_CAST")
    private val proStickers = CoroutinesRoom.createFlow(
        database,
        false,
        arrayOf("stickerBean"),
        StickerQueryCallable(
            stickerDao,
            query(
                "SELECT * FROM stickerBean where bundle_type != ? and is_pro == 1 ORDER BY user_count DESC",
                "bs"
            ),
            10
        )
    ).flowOn(Dispatchers.IO) as Flow<List<StickerBundle>>

    /**
     * Suspends until the mapped event flow yields one value, returns it and stops collecting.
     */
    override suspend fun searchStickers(keyword: String) = FlowMapper(pagingSource, keyword, 1).first()

    override fun getAllStickers() = categories

    override fun getPopularStickers() = recommendedStickers

    override fun getNewestStickers() = newestStickers

    override fun getDownloadedStickers() = downloadedStickers

    /**
     * Both sources run at once; each repository update cancels a periodic emitter still running
     * and starts a new one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getMakeupSelectionFlow() = merge(
        flow(MakeupXmlEmitter(repository)),
        repository.updates.transformLatest(PeriodicMakeupXmlEmitter(repository))
    ).flowOn(Dispatchers.IO)

    override fun getEventFlow() = pagingSource

    /**
     * Builds a new Room flow on each call, with the category in the first placeholder and the type
     * filter in the second, highest inner_order first.
     */
    override fun queryStickersByCategory(category: String) = CoroutinesRoom.createFlow(
        database,
        false,
        arrayOf("stickerBean"),
        StickerQueryCallable(
            stickerDao,
            query(
                "SELECT * FROM stickerBean where category_name = ? and bundle_type != ? ORDER BY inner_order DESC",
                category, "bs"
            ),
            12
        )
    ) as Flow<List<StickerBundle>>

    override suspend fun downloadSticker(fileName: String) = repository.getFilePath(fileName)

    /**
     * Fire-and-forget in viewModelScope, so it is cancelled if the view model is cleared first.
     */
    override fun refreshMakeupList() {
        viewModelScope.launch {
            repository.touchUpdateTime()
        }
    }

    /**
     * Runs the DAO callable inside a Room transaction and suspends until the write finishes.
     */
    override suspend fun insertSticker(bundle: StickerBundle) {
        CoroutinesRoom.execute(database, true, DaoCallable(stickerDao, 9, bundle, false))
    }

    override suspend fun insertCategory(category: StickerCategory) {
        CoroutinesRoom.execute(database, true, DaoCallable(stickerDao, 8, category, false))
    }

    override suspend fun updateStickers(list: List<StickerBundle>) {
        stickerDatabase.replaceStickers(list)
    }


    /**
     * Holds the last recommended list between zip emissions; it sits above recommendedStickers
     * because that flow starts collecting eagerly during construction.
     */
    private val mergedStickers = ArrayList<StickerBundle>()

    // The first non-empty result picks up to 10 common and 10 pro stickers in random order;
    // later results keep that order and only refresh the entries.
    private val recommendedStickers = popularStickers.zip(proStickers) { c, p ->
        ArrayList<StickerBundle>().apply {
            // If either list is empty the result is empty, and mergedStickers is cleared below, so
            // the next full pair picks afresh.
            if (c.isNotEmpty() && p.isNotEmpty()) {
                if (mergedStickers.isEmpty()) {
                    val common = c.filter { !it.isPro }.let {
                        // Common picks keep query order, so the most used non-pro stickers are
                        // taken; e.g. 15 popular with 12 non-pro keeps the first 10 of those 12.
                        if (it.size > 10) it.subList(0, 10) else it
                    }
                    val pro = p.let {
                        // Pro stickers are shuffled before cutting, so any 10 may be chosen when
                        // there are more; 10 or fewer are all kept.
                        if (it.size > 10) it.shuffled().subList(0, 10) else it
                    }
                    addAll(common)
                    addAll(pro)
                    shuffle()
                } else {
                    // associateBy keeps the last entry per id, so on a shared stickerId the
                    // popular entry wins; ids missing from both lists drop out, and new ids are
                    // never added.
                    val temp = (p + c).associateBy { it.stickerId }
                    mergedStickers.forEach { original ->
                        temp[original.stickerId]?.let { add(it) }
                    }
                }
            }
            mergedStickers.also {
                it.clear()
                it.addAll(this)
            }
        }
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val pagingSource = makeupDataRepository.eventFlow()
}
