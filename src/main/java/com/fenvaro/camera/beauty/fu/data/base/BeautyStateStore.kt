/*
 * Implements FuBeautyDataSource as a fixed state holder. Each flow starts with a constant value,
 * and no method of this class changes any of them except paramsFlow. Collectors therefore see only
 * the initial values. The one path that pushes new data out is applyConfig, which writes the
 * private paramsState behind the read-only paramsFlow.
 */
package com.fenvaro.camera.beauty.fu.data.base

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// No-op data source: every setter is ignored and the flows keep their initial
// values; only applyConfig replaces the published params.
class BeautyStateStore: FuBeautyDataSource {
    private val toggleFlow = MutableStateFlow(false)
    /**
     * selectionFlow is the same MutableStateFlow object as toggleFlow, so a value written through
     * either name is seen by both.
     */
    override val selectionFlow: MutableStateFlow<Boolean> = toggleFlow
    override val loadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val ready = false
    override val enabled = false
    override val visibleFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val selectedFlow = MutableStateFlow<String?>(null)
    /**
     * enabledState exposes selectedFlow itself. setEnableState ignores its argument, so the value
     * stays null unless a caller writes to the flow directly.
     */
    override val enabledState: MutableStateFlow<String?> = selectedFlow
    override val eventFlow: StateFlow<Boolean> = MutableStateFlow(false)
    private val paramsState = MutableStateFlow<Map<String, Any?>>(emptyMap())
    override val paramsFlow: StateFlow<Map<String, Any?>> = paramsState.asStateFlow()
    override val pairFlow: MutableStateFlow<Pair<Int, Boolean>> = MutableStateFlow(Pair(1, false))
    override val countFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    override val intensityFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * The whole map replaces the previous one. StateFlow drops a value equal to its current one,
     * so passing an equal map emits nothing to collectors. The nested value type fits Map<String,
     * Any?> because Map is covariant in its values.
     */
    override fun applyConfig(params: Map<String, Map<String, Pair<String, Map<String, Any>>>>) {
        paramsState.value = params
    }
    override fun clearCache(){

    }

    override fun release() {

    }

    override fun setEnableState(enable: String?){

    }

    override fun setBundleEnable(visible: Boolean) {

    }

    override fun sendRecordEvent(condition: Boolean) {

    }

    override fun setBeautyEnabled(enable: Boolean) {

    }

    override fun setMakeupEnabled(enable: Boolean) {

    }

    override fun setFilterEnabled(enable: Boolean) {

    }

    override fun setStickerEnabled(enable: Boolean) {

    }

    override fun updateTabState(index: Int, use: Boolean){

    }

    override fun setMakeupCombId(id: Int){

    }

    override val sharedEventFlow: StateFlow<Boolean> = MutableStateFlow(false)
    override val sharedSignalFlow: StateFlow<Boolean> = MutableStateFlow(false)
    override fun getShowLandmarks(isLandmarks: Boolean) {

    }

    override val enabledFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
}
