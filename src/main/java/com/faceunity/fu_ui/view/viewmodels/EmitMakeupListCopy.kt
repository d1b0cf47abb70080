package com.faceunity.fu_ui.view.viewmodels

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Publishes a copy of the custom page's items after an in-place edit, so collectors see a new list. */
class EmitMakeupListCopy(
    val viewModel: CustomStickerViewModel,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.list.emit(ArrayList(viewModel.items))
    }
}
