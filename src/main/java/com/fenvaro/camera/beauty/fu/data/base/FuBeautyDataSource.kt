package com.fenvaro.camera.beauty.fu.data.base

import kotlinx.coroutines.flow.StateFlow

/**
 * State is exposed through StateFlow properties alongside plain setters; this interface fixes
 * no threading, null or call-order rules.
 */
interface FuBeautyDataSource {

    val previewFlow: StateFlow<Boolean>

    fun applyConfig(config: Map<String, Map<String, Pair<String, Map<String, Any>>>>)

    fun isEnabled(): Boolean

    val enabledState: StateFlow<String?>

    fun selectBundle(bundle: String?)

    val filterFlow: StateFlow<Int>

    fun isReady(): Boolean

    fun setLevel(level: Int)

    val levelFlow: StateFlow<Boolean>

    val loadingFlow: StateFlow<Pair<Int, Boolean>>

    val colorState: StateFlow<Boolean>

    val eventFlow: StateFlow<Map<String, Map<String, Pair<String, Map<String, Any>>>>>

    fun setReady(ready: Boolean)

    fun setShowLandmarks(showLandmarks: Boolean)

    fun setVisible(visible: Boolean)

    fun setMakeupEnabled(makeupEnabled: Boolean)

    val strengthFlow: StateFlow<Int>

    fun setRecording(recording: Boolean)

    fun clearCache()

    fun setEnabled(enabled: Boolean)

    fun setFaceBeautyEnabled(faceBeautyEnabled: Boolean)

    fun reset()

    val selectionFlow: StateFlow<Boolean>

    val levelState: StateFlow<Boolean>

    val errorState: StateFlow<Boolean>

    val stickerFlow: StateFlow<Boolean>

    /**
     * The valid int keys are not restricted by this interface.
     */
    fun setParam(param: Int, value: Boolean)

    // The tool bar's "more" popup names each switch's setter by the view model flow it shows.
    fun setFilterAvailable(on: Boolean) = setFaceBeautyEnabled(on)

    fun setSelectedBeauty(on: Boolean) = setMakeupEnabled(on)

    fun setUiStateSelected(on: Boolean) = setReady(on)

    fun setStickersEnabled(on: Boolean) = setVisible(on)

    fun setMakeupItemsEnabled(on: Boolean) = setShowLandmarks(on)

    fun setAdjustmentsEnabled(on: Boolean) = setRecording(on)
}
