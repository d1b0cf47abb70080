package com.fenvaro.camera.makeup.commonui.viewmodel

import app.ui.model.BeautyItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The skin sliders' first list: the items at the SDK's current values, as BeautyLevelSyncCollector
 * refreshes them on each later edit.
 */
class SkinItemsLambda(
    val viewModel: MakeupViewModel,
    val completion: Continuation<*>?,
) : suspend (FlowCollector<List<BeautyItem>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<BeautyItem>>) {
        BeautyLevelSyncCollector(collector, viewModel).emit(null)
    }
}
