/*
 * Holds camera and makeup settings as state flows, each exposed through the data-source interface
 * and again under extra getter names for other callers. On construction three IO coroutines start.
 * The first restores several values from MmkvStore and then runs SettingsRestoreCoroutine over
 * this store. The second decodes the saved makeup parameter map from JSON, and the third keeps the
 * selected bundle in step with later writes to the style key. Most setters update their flow at
 * once and write the store in a launched coroutine, so observers see a new value before it is
 * stored. All work runs in the injected scope, so cancelling it stops restores and pending writes.
 */
package com.fenvaro.camera.beauty.fu.data.base

import com.fenvaro.camera.beauty.fu.data.base.gson.PairTypeAdapter
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 管理美妆配置的基础实现。
 */
class BeautySettingsStore (private val coroutineScope: CoroutineScope) : FuBeautyDataSource {

  /**
   * Holds a number and a flag that change together; it starts as 1 to false, and only setParam
   * replaces it.
   */
  private val timerState = MutableStateFlow(1 to false)

  override val loadingFlow: StateFlow<Pair<Int, Boolean>> = timerState

  private val algorithmEnabled = MutableStateFlow(false)

  override val levelFlow: StateFlow<Boolean> = algorithmEnabled

  private val timedBurst = MutableStateFlow(false)

  override val levelState: StateFlow<Boolean> = timedBurst

  private val currentStrength = MutableStateFlow(0)

  override val strengthFlow: StateFlow<Int> = currentStrength

  private val secondaryIndex = MutableStateFlow(0)

  private val showGuide = MutableStateFlow(false)

  override val colorState: StateFlow<Boolean> = showGuide

  private val currentFilter = MutableStateFlow(0)

  override val filterFlow: StateFlow<Int> = currentFilter

  private val touchCapture = MutableStateFlow(false)

  /**
   * asStateFlow gives a read-only wrapper, unlike the plain upcasts above, which can be cast back
   * to MutableStateFlow.
   */
  override val errorState: StateFlow<Boolean> = touchCapture.asStateFlow()

  /**
   * Unlike its neighbours this flow is public; writing it directly skips the store write that
   * setReady does.
   */
  val shutterSound = MutableStateFlow(false)

  override val stickerFlow: StateFlow<Boolean> = shutterSound.asStateFlow()

  private val selfFlashLight = MutableStateFlow(false)

  override val selectionFlow: StateFlow<Boolean> = selfFlashLight.asStateFlow()

  private val secondaryFlag = MutableStateFlow(false)

  private val makeupEnabled = MutableStateFlow(true)

  override val previewFlow: StateFlow<Boolean> = makeupEnabled

  private val selectedBundle = MutableStateFlow<String?>(null)

  override val enabledState: StateFlow<String?> = selectedBundle

  /**
   * Two string-keyed levels that end in a pair of a string and a value map. It stays empty until
   * the saved JSON decodes or applyConfig runs.
   */
  private val currentParams =
    MutableStateFlow<Map<String, Map<String, Pair<String, Map<String, Any>>>>>(
      emptyMap()
    )

  override val eventFlow: StateFlow<Map<String, Map<String, Pair<String, Map<String, Any>>>>> =
    currentParams.asStateFlow()

  // The same flows under SettingsRestoreCoroutine's names, matched by the MMKV key each restores.
  val pairState get() = timerState
  val beautyFlag get() = algorithmEnabled
  val timedBurstFlag get() = timedBurst
  val intStateA get() = currentStrength
  val intStateB get() = secondaryIndex
  val hFlag get() = showGuide
  val unusedFlag get() = secondaryFlag
  val countState get() = currentFilter
  val touchFlag get() = touchCapture
  val shutterFlag get() = shutterSound
  val selfFlashFlag get() = selfFlashLight
  val guideFlag get() = makeupEnabled
  val styleKey get() = selectedBundle

  // And under CameraSettings' names, which androidx.lifecycle.DispatchingCollector kind 2 refreshes by key.
  val hdPreview get() = showGuide
  val timedContinuousBeat get() = timedBurst
  val touchShooting get() = touchCapture
  val beatInterval get() = secondaryIndex
  val consecutiveShots get() = currentStrength
  val autoSave get() = secondaryFlag

  init {
    // Both steps share one coroutine, so the values read by setupPreferenceResume are already in
    // the flows when SettingsRestoreCoroutine starts.
    coroutineScope.launch(Dispatchers.IO) {
      setupPreferenceResume()
      SettingsRestoreCoroutine(this@BeautySettingsStore)()
    }
    coroutineScope.launch(Dispatchers.IO) {
      val content = MmkvStore.getString(
        "key_makeup_custom_params",
        ""
      )
      // A missing or empty entry leaves the map empty; malformed JSON makes Gson throw out of this
      // launch, and the map is left unchanged.
      if (!content.isNullOrEmpty()) {
        val mapType = MakeupParamsTypeToken().type
        // The same Pair adapter is registered in applyConfig, so JSON written there reads back
        // here in the same shape.
        val gson = GsonBuilder()
          .registerTypeAdapter(Pair::class.java, PairTypeAdapter())
          .create()
        val params: Map<String, Map<String, Pair<String, Map<String, Any>>>> =
          gson.fromJson(content, mapType)
        currentParams.update { params }
      }
    }
    // 订阅存储键值变化，按需刷新对应状态。
    coroutineScope.launch(Dispatchers.IO) {
      // Only the style key matters here. An empty stored value becomes null, which mirrors
      // selectBundle storing null or blank as an empty string.
      MmkvStore.observableKey.collect { key ->
        if (key.key == "key_style_key") {
          val bundleKey = MmkvStore.getString(
            "key_style_key",
            ""
          ).takeUnless { it.isNullOrEmpty() }
          selectedBundle.update { bundleKey }
        }
      }
    }
  }

  /**
   * 恢复持久化的美妆配置。
   */
  private suspend fun setupPreferenceResume() {
    MmkvStore.getBoolean(
      "key_setting_timed_continuous_beat",
      false
    ).also { burst ->
      timedBurst.update { burst }
    }
    MmkvStore.getBoolean(
      "key_setting_shutter_sound",
      false
    ).also { sound ->
      shutterSound.update { sound }
    }
    MmkvStore.getBoolean(
      "key_setting_touch_shooting",
      false
    ).also { touch ->
      touchCapture.update { touch }
    }
    MmkvStore.getBoolean(
      "key_more_self_flash_light",
      false
    ).also { flash ->
      selfFlashLight.update { flash }
    }
    MmkvStore.getString(
      "key_style_key",
      ""
    ).takeUnless { it.isNullOrEmpty() }.also { bundleKey ->
      selectedBundle.update { bundleKey }
    }
  }

  /**
   * The pair always reaches the flow, but the number is stored only when the flag is true. For
   * example, setParam(3, false) shows 3 to false and leaves KEY_CAMERA_SIZE_STATE untouched.
   */
  override fun setParam(time: Int, isMinute: Boolean) {
    timerState.update { time to isMinute }
    // 仅在标记为 true 时持久化
    if (isMinute) {
      coroutineScope.launch(Dispatchers.IO) {
        MmkvStore.putInt(
          MmkvStore.KEY_CAMERA_SIZE_STATE,
          time
        )
      }
    }
  }

  override fun setVisible(isSelfFlashLight: Boolean) {
    selfFlashLight.update { isSelfFlashLight }
    coroutineScope.launch(Dispatchers.IO) {
      MmkvStore.putBoolean(
        "key_more_self_flash_light",
        isSelfFlashLight
      )
    }
  }

  override fun setRecording(isTimedBurst: Boolean) {
    timedBurst.update { isTimedBurst }
    coroutineScope.launch(Dispatchers.IO) {
      MmkvStore.putBoolean(
        "key_setting_timed_continuous_beat",
        isTimedBurst
      )
    }
  }

  /**
   * The flow takes the new map at once, while the JSON copy is written later on IO.
   */
  override fun applyConfig(params: Map<String, Map<String, Pair<String, Map<String, Any>>>>) {
    currentParams.update { params }
    coroutineScope.launch(Dispatchers.IO) {
      val gson = GsonBuilder()
        .registerTypeAdapter(Pair::class.java, PairTypeAdapter())
        .create()
      val content = gson.toJson(params)
      content?.also {
        MmkvStore.encode(
          "key_makeup_custom_params",
          it
        )
      }
    }
  }

  override fun setShowLandmarks(isTouchCapture: Boolean) {
    touchCapture.update { isTouchCapture }
    coroutineScope.launch(Dispatchers.IO) {
      MmkvStore.putBoolean(
        "key_setting_touch_shooting",
        isTouchCapture
      )
    }
  }

  /**
   * Only stores a true guide-shown flag; no flow changes.
   */
  override fun clearCache() {
    coroutineScope.launch(Dispatchers.IO) {
      MmkvStore.putBoolean(
        MmkvStore.KEY_GUIDE_PAGE_SHOWN,
        true
      )
    }
  }

  override fun setEnabled(timer: Boolean) {
    showGuide.update { timer }
    coroutineScope.launch(Dispatchers.IO) {
      MmkvStore.putBoolean(
        "key_is_guide_showed",
        timer
      )
    }
  }

  /**
   * Reads the store, not showGuide, so right after setEnabled it can still return the old value
   * until the launched write completes.
   */
  override fun isEnabled(): Boolean {
    return MmkvStore.getBoolean(
      "key_is_guide_showed",
      false
    )
  }

  /**
   * Turns makeup off in both the flow and the store; this launch runs on the scope's own
   * dispatcher rather than IO.
   */
  override fun reset() {
    makeupEnabled.update { false }
    coroutineScope.launch {
      MmkvStore.putBoolean(
        MmkvStore.KEY_MAKEUP_ENABLED,
        false
      )
    }
  }

  /**
   * The value goes to currentFilter, which is exposed as filterFlow, and is stored under
   * KEY_TIMER_TIME.
   */
  override fun setLevel(time: Int) {
    currentFilter.update { time }
    coroutineScope.launch(Dispatchers.IO) {
      MmkvStore.putInt(
        MmkvStore.KEY_TIMER_TIME,
        time
      )
    }
  }

  override fun setFaceBeautyEnabled(hd: Boolean) {
    algorithmEnabled.update { hd }
    coroutineScope.launch(Dispatchers.IO) {
      MmkvStore.putBoolean(
        MmkvStore.KEY_FACE_BEAUTY_ENABLED,
        hd
      )
    }
  }

  // 只持久化，不更新状态流
  override fun setMakeupEnabled(show: Boolean) {
    coroutineScope.launch(Dispatchers.IO) {
      MmkvStore.putBoolean(
        MmkvStore.KEY_MAKEUP_ENABLED,
        show
      )
    }
  }

  override fun setReady(isShutterSound: Boolean) {
    shutterSound.update { isShutterSound }
    coroutineScope.launch(Dispatchers.IO) {
      MmkvStore.putBoolean(
        "key_setting_shutter_sound",
        isShutterSound
      )
    }
  }

  /**
   * Reads the stored flag directly on the calling thread and falls back to false; no flow backs
   * this value.
   */
  override fun isReady(): Boolean {
    return MmkvStore.getBoolean(
      "key_is_camera_facing_back",
      false
    )
  }

  /**
   * A null or blank key is stored as an empty string, which the restore and the key observer turn
   * back into null. The flow itself keeps a blank key exactly as given.
   */
  override fun selectBundle(key: String?) {
    selectedBundle.update { key }
    coroutineScope.launch(Dispatchers.IO) {
      val value = if (key.isNullOrBlank()) {
        ""
      } else {
        key
      }
      MmkvStore.encode(
        "key_style_key",
        value
      )
    }
  }

}
