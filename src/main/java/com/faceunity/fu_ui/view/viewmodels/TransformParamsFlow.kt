package com.faceunity.fu_ui.view.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collect the source params flow into the given collector through [CollectParamsFlow]
 */
internal suspend fun StickerMakeupViewModel.transformParams(
    source: Flow<Map<String, Map<String, Pair<String, Map<String, Any?>>>>>,
    upstream: FlowCollector<Map<String, Map<String, Pair<String, Map<String, Any?>>>>>
) {
    // Every source value goes through CollectParamsFlow before reaching upstream.
    source.collect(
        CollectParamsFlow(upstream, this)
    )
}
