package com.fenvaro.camera.makeup.commonui.viewmodel

import com.fenvaro.camera.makeup.data.LookRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import makeup.beans.LookBean

/**
 * The look dialog's save, as a coroutine block on the view model's scope: the look goes into the
 * saved looks (the Room source's insert).
 */
class SaveLookTask(
    private val viewModel: MakeupViewModel,
    private val look: LookBean,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (viewModel.lookRepositoryProvider.value as LookRepository).lookRoomDataSource.observeMakeupA(look)
    }
}

/** The look dialog's rename: the saved look's row is rewritten with the renamed copy. */
class RenameLookTask(
    private val viewModel: MakeupViewModel,
    private val look: LookBean,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (viewModel.lookRepositoryProvider.value as LookRepository).lookRoomDataSource.observeMakeupE(look)
    }
}
