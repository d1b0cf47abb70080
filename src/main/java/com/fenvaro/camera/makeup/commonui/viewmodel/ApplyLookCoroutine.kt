package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import com.fenvaro.camera.makeup.data.LookRepository

/**
 * Throws ClassCastException when mediaLoader.target is not a LookRepository.
 */
internal suspend fun MakeupViewModel.applyLookCoroutine(look: LookBean) {
    (mediaLoader.target as LookRepository).lookRoomDataSource.applyLook(look)
}

/** The view model's look repository provider, and its value, under the names the delete above reads. */
internal val MakeupViewModel.mediaLoader: Lazy<*> get() = lookRepositoryProvider
internal val Lazy<*>.target: Any? get() = value

/**
 * The look menu's delete, once its dialog is confirmed (ButtonClickListener), as a coroutine block
 * on the view model's scope: the saved look's row goes (the Room source's delete).
 */
class ApplyLookCoroutine(
    private val viewModel: MakeupViewModel,
    private val look: LookBean,
    continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        (viewModel.lookRepositoryProvider.value as LookRepository).lookRoomDataSource.observeMakeupC(look)
    }
}
