package com.fenvaro.camera.beauty.fu.data.base

import kotlinx.coroutines.flow.StateFlow

/**
 * State is exposed through StateFlow properties alongside plain setters; this interface fixes
 * no threading, null or call-order rules.
 */
interface FuBeautyDataSource {

    val previewFlow: StateFlow<Boolean> get() = visibleFlow

    fun applyConfig(config: Map<String, Map<String, Pair<String, Map<String, Any>>>>)

    fun isEnabled(): Boolean = enabled

    val enabledState: StateFlow<String?>

    fun selectBundle(bundle: String?): Unit = setEnableState(bundle)

    val filterFlow: StateFlow<Int> get() = countFlow

    fun isReady(): Boolean = ready

    fun setLevel(level: Int): Unit = setMakeupCombId(level)

    val levelFlow: StateFlow<Boolean> get() = enabledFlow

    // BeautySettingsStore's loadingFlow is its (ratio, animated) pair, BeautyStateStore's a flag:
    // readers of the pair read pairFlow, of the makeup params a cast of eventFlow.
    val loadingFlow: StateFlow<*> get() = pairFlow

    val colorState: StateFlow<Boolean> get() = visibleFlow

    val eventFlow: StateFlow<*> get() = paramsFlow

    fun setReady(ready: Boolean): Unit = setStickerEnabled(ready)

    fun setShowLandmarks(showLandmarks: Boolean): Unit = getShowLandmarks(showLandmarks)

    fun setVisible(visible: Boolean): Unit = setBundleEnable(visible)

    fun setMakeupEnabled(makeupEnabled: Boolean)

    val strengthFlow: StateFlow<Int> get() = intensityFlow

    fun setRecording(recording: Boolean): Unit = sendRecordEvent(recording)

    fun clearCache()

    fun setEnabled(enabled: Boolean): Unit = setFilterEnabled(enabled)

    fun setFaceBeautyEnabled(faceBeautyEnabled: Boolean): Unit = setBeautyEnabled(faceBeautyEnabled)

    fun reset(): Unit = release()

    val selectionFlow: StateFlow<Boolean>

    val levelState: StateFlow<Boolean> get() = sharedEventFlow

    val errorState: StateFlow<Boolean> get() = sharedSignalFlow

    val stickerFlow: StateFlow<Boolean> get() = visibleFlow

    /**
     * The valid int keys are not restricted by this interface.
     */
    fun setParam(param: Int, value: Boolean): Unit = updateTabState(param, value)

    // The tool bar's "more" popup names each switch's setter by the view model flow it shows.
    fun setFilterAvailable(on: Boolean): Unit = setFaceBeautyEnabled(on)

    fun setSelectedBeauty(on: Boolean): Unit = setMakeupEnabled(on)

    fun setUiStateSelected(on: Boolean): Unit = setReady(on)

    fun setStickersEnabled(on: Boolean): Unit = setVisible(on)

    fun setMakeupItemsEnabled(on: Boolean): Unit = setShowLandmarks(on)

    fun setAdjustmentsEnabled(on: Boolean): Unit = setRecording(on)

    // BeautyStateStore's names for the same members (one pair a slot: each store overrides one
    // name of the pair, the other points at it). Its flows it has no name for point at visibleFlow.
    val ready: Boolean get() = isReady()

    val enabled: Boolean get() = isEnabled()

    val visibleFlow: StateFlow<Boolean> get() = selectionFlow

    @Suppress("UNCHECKED_CAST")
    val paramsFlow: StateFlow<Map<String, Any?>> get() = eventFlow as StateFlow<Map<String, Any?>>

    @Suppress("UNCHECKED_CAST")
    val pairFlow: StateFlow<Pair<Int, Boolean>> get() = loadingFlow as StateFlow<Pair<Int, Boolean>>

    val countFlow: StateFlow<Int> get() = filterFlow

    val intensityFlow: StateFlow<Int> get() = strengthFlow

    val sharedEventFlow: StateFlow<Boolean> get() = levelState

    val sharedSignalFlow: StateFlow<Boolean> get() = errorState

    val enabledFlow: StateFlow<Boolean> get() = levelFlow

    fun release(): Unit = reset()

    fun setEnableState(enable: String?): Unit = selectBundle(enable)

    fun setBundleEnable(visible: Boolean): Unit = setVisible(visible)

    fun sendRecordEvent(condition: Boolean): Unit = setRecording(condition)

    fun setBeautyEnabled(enable: Boolean): Unit = setFaceBeautyEnabled(enable)

    fun setFilterEnabled(enable: Boolean): Unit = setEnabled(enable)

    fun setStickerEnabled(enable: Boolean): Unit = setReady(enable)

    fun getShowLandmarks(isLandmarks: Boolean): Unit = setShowLandmarks(isLandmarks)

    fun updateTabState(index: Int, use: Boolean): Unit = setParam(index, use)

    fun setMakeupCombId(id: Int): Unit = setLevel(id)
}
