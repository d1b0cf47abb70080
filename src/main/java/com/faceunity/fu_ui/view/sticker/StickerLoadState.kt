package com.faceunity.fu_ui.view.sticker

import app.makeup.ui.CameraStickerGridAdapter
import app.sticker.model.StickerBundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/** A category's sticker list as the grid's collector (stickerCategoryCollector) receives it. */
sealed interface StickerLoadState

/** The list as it stands, with no load running. */
class Idle(val data: List<StickerBundle>) : StickerLoadState

/** A load running; data is the list known meanwhile, if any. */
class Loading(val data: List<StickerBundle>? = null) : StickerLoadState

class Failed(val error: Throwable) : StickerLoadState

class Loaded(val data: List<StickerBundle>) : StickerLoadState

/** The view model's sticker lists as load states: Loading before the first, Loaded with each, Failed when the query fails. */
internal fun Flow<List<StickerBundle>>.asLoadState(): Flow<StickerLoadState> =
    map<List<StickerBundle>, StickerLoadState>(::Loaded).onStart { emit(Loading()) }.catch { emit(Failed(it)) }

/** The grid's adapter takes each list as its current list. */
internal fun CameraStickerGridAdapter.setList(list: List<StickerBundle>) = submitList(list)
