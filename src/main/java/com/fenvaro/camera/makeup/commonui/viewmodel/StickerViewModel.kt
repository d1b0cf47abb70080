/*
 * Backs the sticker panel with state flows. Several Room queries on the stickerBean table become
 * eagerly shared lists that last as long as viewModelScope and re-run whenever that table changes.
 * A fixed list of outline effects seeds both the panel's list state and the editable effects list,
 * and saveCustomEffects copies that list back into the state. One state flow holds the selection,
 * and every select or clear also hands the choice to stickerRepository.dispatchEffect. Category
 * grids collect stickerListFlows, which interleaves the newest-first query with lists pushed into
 * _stickerListFlow.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import androidx.appcompat.app.MultiScreenCallback
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.slidingpanelayout.widget.MappingFlow
import androidx.work.impl.constraints.ChangeFlow
import androidx.work.impl.model.StickerBundleFlow
import androidx.work.impl.model.w_2
import androidx.work.impl.utils.MultiCallback
import db.BackgroundDatabase
import app.makeup.bridge.EffectRequestMapper
import com.fenvaro.camera.beauty.editor.StickerDataHolder
import com.fenvaro.camera.makeup.domain.sticker.StickerBeanDataSource
import com.fenvaro.camera.makeup.domain.sticker.StickerCache
import com.fenvaro.camera.makeup.domain.sticker.StickerListMerger
import com.fenvaro.camera.makeup.domain.sticker.StickerWorkHolder
import com.faceunity.fu_ui.FuConfig
import app.makeup.db.StickerQueryCallable
import effect.AddStickerItem
import effect.EffectEvent
import effect.EffectMessage
import effect.OutlineEvent
import effects.OutlineSpec
import app.events2.MultiListener
import app.misc.GalleryConfigurator
import helpers.ViewModelProviderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import makeup.sticker.ui.StickerGridAdapter
import model.Sticker
import prefs.AppPreferences
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import startup.GalleryInitializer

/**
 * Only parameters marked val become properties. The others, such as stickerCache,
 * backgroundRepository, userRepository and userDataStore, are reachable only from the property
 * initializers below, which run in declaration order during construction.
 */
class StickerViewModel constructor(
    val multiListener: MultiListener,
    stickerCache: StickerCache,
    backgroundRepository: BackgroundDatabase,
    userRepository: w_2,
    userDataStore: AppPreferences,
    appPreferences: MultiCallback,
    val stickerBeanDataSource: StickerBeanDataSource,
    protected val aiModelDownloaderCompat: MultiScreenCallback,
    val workHolder: StickerWorkHolder,
    val viewModelHelper: ViewModelProviderHelper,
    val stickerWorkHolder: StickerWorkHolder,

    val stickerRepository: EffectRequestMapper,
    galleryConfigurator: GalleryConfigurator,
    galleryInitializer : GalleryInitializer
    ) : ViewModel() {

    /**
     * Both casts run during construction and throw ClassCastException if the holder chain has
     * other types. Eagerly starts collecting at once in viewModelScope, so value is emptyList only
     * until the first result arrives.
     */
    val recommendedStickers =
        ChangeFlow(StickerBundleFlow(((userDataStore.repository as MultiCallback).x as StickerDataHolder).stickerDao.getStickerFlow(), 1), 3)
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Rows filtered on download_status, read through the holder reached from backgroundRepository
     * rather than the one used for recommendedStickers.
     */
    val downloadedStickers = run {
        val stickerDao = ((backgroundRepository.repository as MultiCallback).x as StickerDataHolder).stickerDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where download_status == 2", 0)
        // Room re-runs the callable whenever the listed stickerBean table is invalidated, so any
        // insert or update there pushes a new list; false means the query is not wrapped in a
        // transaction.
        val stickerFlow = CoroutinesRoom.createFlow(
            stickerDao.database, false, arrayOf("stickerBean"), StickerQueryCallable(stickerDao, query, 3)
        )
        // flowOn(Dispatchers.IO) moves the query and all mapping upstream of it onto IO; stateIn
        // keeps only the latest list for readers of value.
        MappingFlow(StickerBundleFlow(stickerFlow, 4), backgroundRepository, 3)
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }

    /** The sticker rows' repository (x the local source, y the configures, G the context), which the category pages read. */
    val stickerDataRepository: w_2 = userRepository

    /**
     * Highest sticker_id first; this is the flow merged into stickerListFlows for the category
     * grids.
     */
    val latestStickers = run {
        val stickerDao = ((userRepository.x as MultiCallback).x as StickerDataHolder).stickerDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean ORDER BY sticker_id DESC", 0)
        val stickerFlow = CoroutinesRoom.createFlow(
            stickerDao.database, false, arrayOf("stickerBean"), StickerQueryCallable(stickerDao, query, 5)
        )
        MappingFlow(StickerBundleFlow(stickerFlow, 3), userRepository, 2)
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }

    /**
     * Two queries on the same DAO are combined: the top rows by user_count, with ties going to the
     * higher sticker_id and at most 100 rows, and all is_pro rows by user_count.
     */
    val proStickers = run {
        val stickerDataHolder = stickerCache.repository.x as StickerDataHolder
        val popularDao = stickerDataHolder.stickerDao
        val popularQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM stickerBean ORDER BY user_count DESC,sticker_id DESC limit 100",
            0
        )
        val popularFlow = StickerBundleFlow(
            CoroutinesRoom.createFlow(
                popularDao.database, false, arrayOf("stickerBean"), StickerQueryCallable(popularDao, popularQuery, 7)
            ), 2
        )
        val proDao = stickerDataHolder.stickerDao
        val proQuery = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where is_pro == 1 ORDER BY user_count DESC", 0)
        val proFlow = StickerBundleFlow(
            CoroutinesRoom.createFlow(
                proDao.database, false, arrayOf("stickerBean"), StickerQueryCallable(proDao, proQuery, 9)
            ), 5
        )
        // combine waits until both flows have emitted once, then calls StickerListMerger with the
        // latest of each on every change. An update to the pro rows alone reuses the last popular
        // list, and the state stays emptyList until both have emitted.
        combine(popularFlow, proFlow, StickerListMerger(stickerCache)::invoke)
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }

    // The add-sticker entry followed by the outline styles
    val outlineItems: ArrayList<EffectEvent> = ArrayList<EffectEvent>().apply {
        // Every outline entry shares this one bundle path, read once when the list is built; the
        // entries differ only in their ids and OutlineSpec values.
        val outlinePath = FuConfig.humanOutlineBundlePath
        addAll(
            listOf(
                AddStickerItem,
                OutlineEvent(
                    16776961,
                    2131755060,
                    outlinePath,
                    OutlineSpec(255, 255, 255, 20, 10)
                ),
                OutlineEvent(
                    16776962,
                    2131755062,
                    outlinePath,
                    OutlineSpec(159, 255, 255, 1, 3)
                ),
                OutlineEvent(
                    16776963,
                    2131755063,
                    outlinePath,
                    OutlineSpec(73, 255, 103, 18, 5)
                ),
                OutlineEvent(
                    16776964,
                    2131755064,
                    outlinePath,
                    OutlineSpec(255, 135, 255, 26, 7)
                ),
                OutlineEvent(
                    16776965,
                    2131755065,
                    outlinePath,
                    OutlineSpec(0, 255, 255, 11, 10)
                ),
                OutlineEvent(
                    16776966,
                    2131755066,
                    outlinePath,
                    OutlineSpec(56, 56, 255, 26, 18)
                ),
                OutlineEvent(
                    16776967,
                    2131755067,
                    outlinePath,
                    OutlineSpec(255, 255, 111, 14, 20)
                ),
                OutlineEvent(
                    16776968,
                    2131755068,
                    outlinePath,
                    OutlineSpec(0, 0, 0, 25, 25)
                ),
                OutlineEvent(
                    16776969,
                    2131755069,
                    outlinePath,
                    OutlineSpec(255, 0, 0, 50, 25)
                ),
                OutlineEvent(
                    16776976,
                    2131755061,
                    outlinePath,
                    OutlineSpec(255, 255, 255, 39, 41)
                )
            )
        )
    }

    // 可变状态流（对外暴露只读接口）
    private val _stickerList: MutableStateFlow<List<EffectEvent>> =
        MutableStateFlow(ArrayList(outlineItems))
    /**
     * _stickerList copies outlineItems, so outlineItems must stay declared above it. Initializers
     * run top to bottom, and a later declaration would still be null here and make the ArrayList
     * copy throw.
     */
    val stickerListState:StateFlow<List<EffectEvent>> = _stickerList.asStateFlow()

    // 可变状态流（对外暴露只读接口）
    private val _selectedSticker = MutableStateFlow<EffectMessage?>(null)
    val selectedStickerFlow = _selectedSticker.asStateFlow()

    /**
     * The state is set before the effect is dispatched. StateFlow skips a value equal to the
     * current one, so reselecting the same sticker notifies no collectors but still dispatches it
     * again.
     */
    fun setSelectedSticker(sticker: EffectMessage) {
        _selectedSticker.update {
            sticker
        }
        stickerRepository.dispatchEffect(sticker)
    }


    /** Selects the sticker of a bundle named from outside (a sticker intent); an unknown name selects nothing. */
    suspend fun openBundle(bundleName: String) {
        // The lookup suspends; a null result leaves the current selection in place rather than
        // clearing it.
        stickerBeanDataSource.findStickerByBundleName(bundleName)?.let { setSelectedSticker(it) }
    }

    fun clearSelectedSticker() {
        _selectedSticker.update {
            null
        }
        // Passes null to the repository in the same order as setSelectedSticker: state first, then
        // dispatch.
        stickerRepository.dispatchEffect(null)
    }

    /** The sticker saves' holder of the sticker data (its dataSource's x the StickerDataHolder). */
    val stickerSaveHolder: StickerWorkHolder get() = workHolder

    /** The sticker categories' holder (its x's x the StickerDataHolder), as the category save reads it. */
    val categoryHolder: w_2 = userRepository

    /** Stickers that StickerListEmitter publishes to the category grids (a copy at a time). */
    val stickerList = ArrayList<Sticker>()
    /**
     * Has no replay and no buffer. emit suspends until current collectors take the list, and a
     * list emitted with no collector is lost. A new collector of stickerListFlows first sees
     * latestStickers' current list, then only lists emitted after it subscribed.
     */
    internal val _stickerListFlow = MutableSharedFlow<List<Sticker>>()

    /** Every sticker, newest first, and each list StickerListEmitter publishes; each grid takes its category's. */
    val stickerListFlows: Flow<List<Sticker>> = merge(latestStickers, _stickerListFlow)

    /** The selected sticker's id (null when none, or when the selection is not a sticker), as the grids mark it. */
    val selectedStickerFlows: Flow<Selection> = selectedStickerFlow.map { Selection((it as? Sticker)?.id) }

    /**
     * A plain class, so two Selections with the same id are not equal; each emission of
     * selectedStickerFlow yields a new instance.
     */
    class Selection(val selectedId: Int?)

    /** Marks the selected sticker in a grid once its list is shown; one it does not hold clears the grid's mark. */
    @Suppress("UNUSED_PARAMETER")
    fun getSelectedSticker(category: StickerCategory?, adapter: StickerGridAdapter) {
        /**
         * Reads value once instead of collecting, so the grid reflects only the selection at call
         * time; a non-Sticker selection passes null.
         */
        adapter.selectSticker(selectedStickerFlow.value as? Sticker)
    }

    /**
     * The panel's effects as a picked background joins them (after the add entry, at 1):
     * saveCustomEffects hands the list, with it, to the panel's list state for the view model's
     * life, and selectEffect chooses it.
     */
    val effects: MutableList<EffectEvent> = ArrayList(outlineItems)

    /**
     * Publishes a copy, so later edits to effects do not alter the emitted list. StateFlow
     * compares lists by content, so saving an effects list that is still equal to outlineItems, as
     * _stickerList starts, notifies no one.
     */
    suspend fun saveCustomEffects() {
        _stickerList.emit(ArrayList(effects))
    }

    /**
     * Same as setSelectedSticker, so the effect is both stored as the selection and dispatched.
     */
    fun selectEffect(effect: EffectMessage) = setSelectedSticker(effect)
}
