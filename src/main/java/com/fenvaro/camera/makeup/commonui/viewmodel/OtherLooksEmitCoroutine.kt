/*
 * Emits the list from beautyItemsLoader.queryOtherLooks() to the collector in one call; emit
 * suspends until the collector handles it.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun MakeupViewModel.otherLooksEmitCoroutine(
    collector: FlowCollector<List<LookBean>>,
) {
    collector.emit(beautyItemsLoader.queryOtherLooks())
}
