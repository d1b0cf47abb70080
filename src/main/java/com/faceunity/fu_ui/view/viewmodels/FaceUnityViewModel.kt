/*
 * Holds the camera beauty screen's state as flows and pushes the user's choices into a
 * BeautyTransform render repository, which must be assigned to fuRenderRepository before any other
 * member runs. Effects and stickers become the repository's anchor, are published on effectFlow,
 * and are forwarded to callback 500 ms later. Makeup combinations and sub options are written into
 * the repository's skewMatrixInverse state, and filter changes go to skewMatrix and
 * faceBeautyParamFlow. A render refresh is signalled by writing the current time into
 * lastUpdateFlow after a short delay, and panels observe that flow. saveFaceBeauty copies the
 * skewMatrix levels and two repository maps into MMKV, then announces the saved key on keyFlow.
 */
package com.faceunity.fu_ui.view.viewmodels

import analytics.Analytics
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import blush.BlushEffect
import app.editor.bridge.DefaultBridge
import bundle.BeautyDataPath
import bundle.ColorValue
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.fenvaro.camera.beauty.fu.data.base.PreferenceKey
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.view.CameraMenuType
import com.faceunity.fu_ui.entity.CustomHashMapParcelable
import com.faceunity.fu_ui.entity.DiskFaceBeautyData
import com.faceunity.fu_ui.entity.FaceBeautyData
import command.RenderCommand
import eye.EyeEffect
import facewarp.FaceWarpEffect
import gesture.GestureProcessorResult
import hand.HandProcessorResult
import human.HumanProcessorResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.fenvaro.camera.makeup.core.MakeupType
import makeup.MakeupClassBean
import makeup.MakeupCombination
import makeup.MakeupSubOption
import app.beauty.BeautyTransform
import app.ui.model.BeautyLevelValue
import app.ui.range.BeautyRange
import request.EffectRequest
import util.StickerPathResolver
import makeup.setter.BeautyDataSource
import app.sticker.model.StickerBundle
import stickereffect.StickerEffect
import effect.Effect
import touch.TouchEffect

open class FaceUnityViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Assigned from outside; reading it first through getRenderRepository, filterList or stateFlow
     * throws UninitializedPropertyAccessException.
     */
    lateinit var fuRenderRepository: BeautyTransform
    /**
     * Starts as PayloadEvent(null) (no effect). Later values are PayloadEvent with the applied
     * prop, ClearEvent from clearEffect, or FlagEvent from setMakeupEnabled, each replacing the
     * last.
     */
    val effectFlow = MutableStateFlow<UiEvent>(PayloadEvent(null))
    val effectFlowReadOnly: StateFlow<UiEvent> = effectFlow
    /**
     * Starts as DefaultValueProvider and is replaced only through dispatch.
     */
    val defaultValueFlow = MutableStateFlow<UiState>(DefaultValueProvider)
    val defaultValueFlowReadOnly: StateFlow<UiState> = defaultValueFlow
    /**
     * No replay buffer, so a collector that subscribes late misses messages emitted before it.
     */
    private val eventFlow = MutableSharedFlow<BeautyUiMessages>()
    val eventFlowReadOnly: SharedFlow<BeautyUiMessages> = eventFlow
    /**
     * Starts false, so the style panel's button is shown until this becomes true.
     */
    private val boolFlow = MutableStateFlow(false)
    val boolFlowReadOnly: StateFlow<Boolean> = boolFlow
    /** True hides the style panel's button (StyleBaseFragment's page 1, as MakeupStyleFragment's save). */
    val buttonHidden: StateFlow<Boolean> get() = boolFlowReadOnly
    private val messageFlow = MutableSharedFlow<String>()
    /** The camera menu last opened (CameraFragment.selectMenuType). */
    val menuTypeFlow = MutableSharedFlow<CameraMenuType>()
    val messageFlowReadOnly: SharedFlow<String> = messageFlow
    val optionalFlow = MutableStateFlow<Triple<MakeupCombination?, MakeupSubOption?, MakeupLevels?>?>(null)
    val optionalFlowView = optionalFlow.asStateFlow()
    /**
     * The filter name and level last passed to updateBeautyParam, starting as "origin" at 0;
     * combinedFlow compares this name with the selected combination's filterName.
     */
    private val faceBeautyParamFlow = MutableStateFlow("origin" to 0f)
    /**
     * Set by applyCombination and select, emptied by resetMakeup, and replaced with a copy by
     * updateBeautyParam when the combination's own filter level changes.
     */
    private val selectedCombinationFlow = MutableStateFlow<MakeupCombination?>(null)
    val selectedCombinationFlowCopy: StateFlow<MakeupCombination?> = selectedCombinationFlow
    /** The selected look, as the style panel's tabs read it (RadioCheckListener). */
    val selectedItem: StateFlow<MakeupCombination?> get() = selectedCombinationFlowCopy

    // 当前组合，以及当前滤镜是否为该组合自带的滤镜
    val combinedFlow = combine(faceBeautyParamFlow.asStateFlow(), selectedCombinationFlowCopy) { param, combination ->
        combination to (param.first == combination?.filterName)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null to false)

    private val timestampFlow = MutableStateFlow(0L)
    val timestampFlowReadOnly = timestampFlow.asStateFlow()
    @JvmField
    val selectedMakeupFlow = MutableStateFlow<MakeupClassBean?>(null)
    val selectedMakeupFlowView = selectedMakeupFlow.asStateFlow()
    /**
     * Holds the wall-clock time of the last updateTimestamp call, 0 before any. StateFlow drops
     * equal values, so two refreshes in the same millisecond emit once.
     */
    private val lastUpdateFlow = MutableStateFlow(0L)
    val lastUpdateFlowView = lastUpdateFlow.asStateFlow()

    /**
     * While null, every delayed forward below is skipped by the ?. call.
     */
    var callback: FuPropCallback? = null
    /**
     * 改变特效
     */
    fun applyEffect(request: EffectRequest) {
        // Type 1 builds a HumanProcessorResult from the request path; any other type builds a
        // HandProcessorResult styled by lineStyle. A null path, or a null lineStyle for a non-1
        // type, throws NullPointerException at the !!.
        getRenderRepository().apply {
            anchor = when (request.type) {
                1 -> {
                    HumanProcessorResult(BeautyDataPath(request.path!!))
                }

                else -> {
                    val path = request.path!!
                    val style = request.lineStyle!!
                    val lineEffect = HandProcessorResult(BeautyDataPath(path))

                    // Each line property is stored on the object and also passed through setParam
                    // under its own name; the colour goes through toArray first.
                    lineEffect.lineSize = style.size
                    lineEffect.setParam("lineSize", lineEffect.lineSize)
                    lineEffect.lineGap = style.gap
                    lineEffect.setParam("lineGap", lineEffect.lineGap)
                    lineEffect.lineColor = ColorValue(style.red, style.green, style.blue)
                    lineEffect.setParam("lineColor", lineEffect.lineColor.toArray())
                    lineEffect
                }
            }
            // b() and then a(anchor) run in the same order applySticker uses; anchor was just
            // assigned, so the let block runs.
            matrix.apply {
                b()
                anchor?.let { a(it) }
            }
            val prop = anchor!!
            effectFlow.value = PayloadEvent(prop)
            // Runs on viewModelScope's main dispatcher. If the view model is cleared within the
            // 500 ms, the coroutine is cancelled and callback never gets the prop.
            viewModelScope.launch {
                delay(500)
                callback?.applyBackgroundProp(prop)
            }
        }
        // This second forward runs on the IO dispatcher with the same 500 ms delay, so its order
        // relative to applyBackgroundProp is not fixed.
        viewModelScope.launch(Dispatchers.IO) {
            delay(500)
            callback?.applyEffectRequest(request)
        }
    }

    /**
     * 应用美妆参数
     */
    fun applyMakeupParams(
        makeupParams: Map<String, Map<String, Pair<String, Map<String, Any>>>>,
        isFromUser: Boolean,
    ) {
        val repository = getRenderRepository()
        // Calls not from the user start from a blank state: reset when a combination is current,
        // cleared otherwise.
        repository.skewMatrixInverse.apply {
            if (!isFromUser) {
                if (currentCombination != null) {
                    resetMakeup()
                }
                else {
                    clearMakeup()
                }
            }

            // applyImmediately is read once. When it is false, pendingApply is set and the values
            // below are only stored, not applied.
            val applyNow = applyImmediately
            pendingApply = !applyNow
            // Every outer and inner map is copied into new LinkedHashMaps, keeping insertion
            // order. Each outer key replaces any existing entry of that name in makeupParams.
            // Example: {"lip": {"KEY_MAKEUP_OPTION": ("red", {...})}} replaces the stored "lip"
            // entry whole.
            makeupParams.forEach { (out, pair) ->
                val input = LinkedHashMap<String, Pair<String, MutableMap<String, Any>>>()
                this.makeupParams[out] = input
                pair.forEach { (inner, param) ->
                    val inParam = LinkedHashMap<String, Any>()
                    input[inner] = param.first to inParam
                    param.second.forEach { (key, value) ->
                        inParam[key] = value
                        if (applyNow) {
                            // Keys are applied in iteration order, so a key that repeats in a
                            // later inner map ends with the later value.
                            applyParam(key, value)
                        }
                    }
                }
            }
        }
        // A refresh is scheduled even when nothing was applied immediately.
        updateRenderer()
    }

    /**
     * 切换滤镜并设置强度
     * [key] 滤镜名，"origin" 为原图
     * [v] 效果强度
     */
    fun updateBeautyParam(key: String, v: Double) {
        // The flow keeps the level as Float, while the repository keeps the Double v.
        faceBeautyParamFlow.update { key to v.toFloat() }
        getRenderRepository().apply {
            skewMatrix.apply {
                setFilterName(key)
                filterIntensity = v
                e(v, "filter_level")
            }
            // Every filter row whose key equals the filter name just set takes the new level; rows
            // for other filters keep theirs.
            for (item in filterList) {
                if (item.key == skewMatrix.filterName) {
                    item.value = skewMatrix.filterIntensity
                }
            }
        }
        // The selection is touched only when it uses this filter at a different level. It is then
        // replaced by a copy from MakeupCombination(old), not changed in place. Example: selected
        // filter "x" at 0.5; h("x", 0.8) publishes a copy at 0.8, while ("y", 0.8) leaves it
        // alone.
        val current = selectedCombinationFlow.value
        if (current != null && current.filterName == key && current.filterIntensity != v) {
            selectedCombinationFlow.update { old ->
                if (old != null) MakeupCombination(old).apply {
                    filterIntensity = v
                }
                else {
                    null
                }
            }
        }
    }

    /**
     * Sets the filter first, then snapshots the old makeup params. It then either resets the
     * makeup or builds and installs a new makeup object, hands the snapshot to onApplied, and
     * publishes the combination last.
     */
    fun applyCombination(
        combination: MakeupCombination,
        onApplied: ((Boolean, Map<String, Map<String, Pair<String, Map<String, Any>>>>) -> Unit)?,
    ) {
        val isNone = combination.isNone
        val filterName = combination.filterName
        // A "none" combination, or one with a blank filter name, drops the filter back to "origin"
        // at 0.
        if (isNone || filterName.isBlank()) {
            updateBeautyParam("origin", 0.0)
        }
        else {
            updateBeautyParam(filterName, combination.filterIntensity)
        }

        // The snapshot copies each inner pair with a mutable copy of its map. The clear() below
        // therefore empties the manager's map but not what onApplied receives.
        val manager = getRenderRepository().skewMatrixInverse
        val map = LinkedHashMap<String, Map<String, Pair<String, Map<String, Any>>>>(manager.makeupParams.size)
        manager.makeupParams.forEach { (k, v) ->
            val value = LinkedHashMap<String, Pair<String, Map<String, Any>>>(v.size)
            v.forEach { (k1, v1) -> value[k1] = v1.copy(second = v1.second.toMutableMap()) }
            map[k] = value
        }
        // True when params existed before this call; it decides the refresh at the end.
        val hasParams = map.isNotEmpty()

        // A "none" combination only resets the state: no new makeup object is built, and
        // currentCombination is left as resetMakeup leaves it.
        if (isNone) {
            manager.resetMakeup()
        }
        else {
            // The renderer receives RenderCommand(17) after the params are cleared and before the
            // new makeup is built.
            manager.makeupParams.clear()
            val renderer = manager.renderer
            renderer.a(RenderCommand(17))
            // True when no combination is current (null differs from any path) or the current one
            // has a different bundle path. It is read before currentCombination is overwritten
            // below.
            val bundleChanged = manager.currentCombination?.bundlePath != combination.bundlePath
            val blankBundle = combination.bundlePath.trim().isBlank()
            val type = combination.type
            // A theme-main combination with a non-blank bundle is built from its own bundle and
            // takes filterScale into l. Every other combination is built from
            // "graphics/face_makeup.bundle" with l untouched.
            val makeup = if (MakeupType.TYPE_THEME_MAIN == type && !blankBundle) {
                com.faceunity.core.model.makeup.a_2(BeautyDataPath(combination.bundlePath)).also {
                    it.l = combination.filterScale
                }
            }
            else {
                com.faceunity.core.model.makeup.a_2(BeautyDataPath("graphics/face_makeup.bundle"))
            }
            makeup.g.value.m = bundleChanged
            // For a combination keyed "origin", none of the setup below runs, and the makeup is
            // installed as built.
            if ("origin" != combination.key) {
                // Theme-sub and daily combinations with a bundle pass their path under
                // "Combination". The listed types, levels, textures, colours and blend types are
                // then reset on the new object before intensity and parameters are set. The filter
                // level j is 1.0 times l as the object holds it.
                if (!blankBundle && (MakeupType.TYPE_THEME_SUB == type || MakeupType.TYPE_DAILY == type)) {
                    makeup.apply {
                        h = BeautyDataPath(combination.bundlePath)
                        i("Combination", h)
                        x = 0
                        f("lip_type", 0)
                        D(false)
                        E(0.0)
                        n(false)
                        m(false)
                        g(false)
                        F = 0
                        f("brow_warp_type", 0)
                        h(1.0)
                        j = 1.0 * l
                        e(j, "filter_level")
                        s(0.0)
                        F(0.0)
                        l(0.0)
                        H(0.0)
                        p(0.0)
                        v(0.0)
                        r(0.0)
                        x(0.0)
                        y(0.0)
                        J(0.0)

                        i("tex_lip", null)
                        w = null

                        i("tex_brow", null)
                        T = null

                        i("tex_eye", null)
                        U = null

                        i("tex_eye2", null)
                        V = null

                        i("tex_eye3", null)
                        W = null

                        i("tex_eye4", null)
                        X = null

                        i("tex_pupil", null)
                        Y = null

                        i("tex_eyeLash", null)
                        Z = null

                        i("tex_eyeLiner", null)
                        a0 = null

                        i("tex_blusher", null)
                        b0 = null

                        i("tex_blusher2", null)
                        c0 = null

                        i("tex_foundation", null)
                        d0 = null

                        i("tex_highlight", null)
                        e0 = null
                        f0 = null

                        i("tex_shadow", null)

                        A(ColorValue(0.0, 0.0, 0.0, 0.0))
                        C(ColorValue(0.0, 0.0, 0.0, 0.0))
                        B(ColorValue(0.0, 0.0, 0.0, 0.0))
                        t(ColorValue(0.0, 0.0, 0.0, 0.0))
                        q(ColorValue(0.0, 0.0, 0.0, 0.0))
                        j(ColorValue(0.0, 0.0, 0.0, 0.0))
                        k(ColorValue(0.0, 0.0, 0.0, 0.0))
                        w(ColorValue(0.0, 0.0, 0.0, 0.0))
                        z(ColorValue(0.0, 0.0, 0.0, 0.0))
                        I(ColorValue(0.0, 0.0, 0.0, 0.0))
                        o(ColorValue(0.0, 0.0, 0.0, 0.0))
                        G(ColorValue(0.0, 0.0, 0.0, 0.0))
                        u(ColorValue(0.0, 0.0, 0.0, 0.0))
                        Q = ColorValue(0.0, 0.0, 0.0, 0.0)
                        f("makeup_eye_color2", Q.toArray())
                        R = ColorValue(0.0, 0.0, 0.0, 0.0)
                        f("makeup_eye_color3", R.toArray())
                        S = ColorValue(0.0, 0.0, 0.0, 0.0)
                        f("makeup_eye_color4", S.toArray())

                        // Each blend-type field is stored and also passed through f under its
                        // name; only the pupil's is set to 1, the rest to 0.
                        g0 = 0
                        f("blend_type_tex_eye", 0)
                        h0 = 0
                        f("blend_type_tex_eye2", 0)
                        i0 = 0
                        f("blend_type_tex_eye3", 0)
                        j0 = 0
                        f("blend_type_tex_eye4", 0)
                        k0 = 0
                        f("blend_type_tex_eyeLash", 0)
                        l0 = 0
                        f("blend_type_tex_eyeLiner", 0)
                        m0 = 0
                        f("blend_type_tex_blusher", 0)
                        n0 = 0
                        f("blend_type_tex_blusher2", 0)
                        o0 = 1
                        f("blend_type_tex_pupil", 1)
                    }
                }
                // Every non-"origin" combination gets its intensity through h, whichever branch
                // built it.
                makeup.h(combination.intensity)

                // Each parameter key with a handler in BeautyDataSource.optionHandlers is applied
                // to the new makeup; keys without one are skipped.
                combination.parameters.forEach { (key, value) ->
                    BeautyDataSource.optionHandlers[key]?.apply(
                        makeup,
                        value,
                    )
                }
            }
            // The makeup is stored, handed to renderer.g, and then recorded as current with
            // selectedId -1.
            manager.makeup = makeup
            renderer.g(makeup)
            manager.currentCombination = combination
            manager.selectedId = -1
        }
        // onApplied gets the pre-call snapshot, including for "none" combinations, and runs before
        // the combination is published.
        onApplied?.invoke(hasParams, map)
        // A refresh is scheduled only if the previous state had params.
        if (hasParams) {
            updateRenderer()
        }

        // Published last, so selectedCombinationFlow and combinedFlow collectors see it after the
        // filter and makeup are already in place.
        selectedCombinationFlow.update {
            combination
        }
    }
    /**
     * 应用贴纸
     */
    fun applySticker(context: Context, stickerBean: StickerBundle) {
        getRenderRepository().apply {
            // The bundle path is resolved through StickerPathResolver. combiantionStickers
            // resolves paths the same way when matching stickers.
            val bundlePath = StickerPathResolver.getBundlePath(context, stickerBean)
            val bundleType = stickerBean.getBundleType()

            // The bundle type string picks the effect class, and "bs" and "ps" share BlushEffect.
            // Any other type leaves anchor as it was: the previous effect is added again, or
            // anchor!! throws when there is none.
            when (bundleType) {
                "sticker" -> anchor = StickerEffect(BeautyDataPath(bundlePath))
                "ar" -> anchor = DefaultBridge(BeautyDataPath(bundlePath))
                "er" -> anchor = EyeEffect(BeautyDataPath(bundlePath))
                "fw" -> anchor = FaceWarpEffect(BeautyDataPath(bundlePath))
                "gr" -> anchor = GestureProcessorResult(BeautyDataPath(bundlePath))
                "bs", "ps" -> anchor = BlushEffect(BeautyDataPath(bundlePath))
                "touch" -> anchor = TouchEffect(BeautyDataPath(bundlePath))
            }

            matrix.apply {
                b()
                anchor?.let { a(it) }
            }
            val prop = anchor!!
            effectFlow.value = PayloadEvent(prop)

            viewModelScope.launch {
                delay(500)
                callback?.applyBackgroundProp(prop)
            }
        }
        // The sticker bundle itself, not the built prop, goes to the callback, on the IO
        // dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            delay(500)
            callback?.applyStickerProp(stickerBean)
        }
        // The sticker id is logged as a string under "sticker_use_count".
        Analytics.logEvent(context, "sticker", android.util.Pair("sticker_use_count", stickerBean.getStickerId().toString()))
    }

    /**
     * Only the published event changes: the repository's anchor and matrix stay as they are,
     * unlike in clearCombination.
     */
    fun clearEffect() {
        effectFlow.value = ClearEvent()
    }

    /** The downloaded stickers changed: a sticker applied that is no longer among them is cleared. */
    fun combiantionStickers(effect: Effect, list: List<StickerBundle>) {
        // The path read from effect.f is compared with each bundle's resolved path. With no match,
        // including for an empty list, the effect is cleared.
        val path = effect.f.path
        if (list.none { StickerPathResolver.getBundlePath(getApplication(), it) == path }) clearEffect()
    }

    /** The sticker panels' back button: the applied effect is cleared. */
    fun requestOnceBlockWithResetButton() = clearEffect()

    /** The sticker panels refresh on each render update (the time of the last one). */
    val mutableState: MutableStateFlow<Long> get() = lastUpdateFlow
    val state: StateFlow<Long> get() = lastUpdateFlowView

    /** The effect now applied; the sticker grid redraws its selection when it changes. */
    val currentStickerTag: StateFlow<UiEvent> get() = effectFlowReadOnly

    /**
     * The filter goes back to "origin" only when combinedFlow reports that the current filter is
     * the selected combination's own. Example: combination filter "x" with "x" active resets it;
     * with "y" active, "y" stays. The selection is then emptied and the repository state reset.
     */
    fun resetMakeup() {
        if (combinedFlow.value.second) {
            updateBeautyParam("origin", 0.0)
        }
        selectedCombinationFlow.update { null }
        getRenderRepository().skewMatrixInverse.resetMakeup()
    }

    fun getRenderRepository(): BeautyTransform = fuRenderRepository

    // The camera's makeup selection (ObjectDelegate) names the repository, the renderer's refresh,
    // a sub option's applying and the save of the renderer's state so.
    fun getRenderControl() = getRenderRepository()
    fun applyMakeup() = updateRenderer()
    fun selectSubOption(subOption: MakeupSubOption) = applyMakeupSub(subOption)
    fun saveMakeup() = saveFaceBeauty()

    // The sticker and style panels' buttons (sticker ClickDispatcher kinds 0 to 2) name the sticker's
    // clearing, the repository with its makeup source, the refresh, the combination's selection and
    // the style's reset so.
    fun clearSticker() = clearCombination()
    val makeupState get() = getRenderRepository()
    fun updateFaceUnity() = updateRenderer()
    fun select(combination: MakeupCombination?) = selectedCombinationFlow.update { combination }
    fun resetStyle() = resetMakeup()

    /** The renderer's makeup state (its value); the style list follows its custom makeup on each render update. */
    class CurrentState(@JvmField val value: BeautyDataSource)

    /**
     * Wraps the repository's skewMatrixInverse reference itself, so readers see later changes to
     * it.
     */
    fun getCurrentState() = CurrentState(getRenderRepository().skewMatrixInverse)

    /** The filter panel's rows, as the render repository holds them. */
    val filterList: ArrayList<BeautyLevelValue> get() = fuRenderRepository.filterList

    /** A filter's level runs from 0 to 1. */
    fun getFilterRange(): BeautyRange = BeautyRange(0.0, 0.0, 1.0)

    /** Sets the level of the filter that the renderer has now. */
    fun setEffectIntensity(v: Double) = updateBeautyParam(fuRenderRepository.skewMatrix.filterName, v)

    // The filter and style sliders (DelegatingCallback kind 6 and its other kinds) call these under
    // their own short names: a filter's intensity, the render repository, the renderer's refresh.
    fun h(key: String, v: Double) = updateBeautyParam(key, v)
    fun m() = getRenderRepository()
    fun n() = updateRenderer()
    // The style slider reads the selected combination and the selected makeup class by these names.
    val s get() = selectedCombinationFlowCopy
    /**
     * A getter, so each read builds a new SelectedMakeupClass over this view model.
     */
    val x get() = com.faceunity.fu_ui.view.style.SelectedMakeupClass(this)

    /**
     * Calls are not merged: each one launches its own coroutine, and each updates the timestamp
     * 300 ms later.
     */
    fun updateRenderer(){
        viewModelScope.launch {
            delay(300)
            updateTimestamp()
        }
    }
    /**
     * 强制重新加载特效
     */
    fun reloadEffects() {
        // Same signal as updateRenderer with a 100 ms delay.
        viewModelScope.launch {
            delay(100)
            updateTimestamp()
        }
    }

    /**
     * Like reloadEffects, this schedules a timestamp update after 100 ms.
     */
    fun updateEnabled(z: Boolean) {
        viewModelScope.launch {
            delay(100)
            updateTimestamp()
        }
    }

    /**
     * Copies the 34 skewMatrix levels and the current filter into FaceBeautyData, then stores it
     * with the repository's skew and skewAxis maps under the repository's storageKey.
     */
    fun saveFaceBeauty() {
        val repository = getRenderRepository()
        val value = selectedCombinationFlow.value
        val key = value?.filterName
        val skewMatrix = repository.skewMatrix
        val data = FaceBeautyData()
        data.intensity1 = skewMatrix.intensity1
        data.intensity2 = skewMatrix.intensity2
        data.intensity3 = skewMatrix.intensity3
        data.intensity4 = skewMatrix.intensity4
        data.intensity5 = skewMatrix.intensity5
        data.intensity6 = skewMatrix.intensity6
        data.intensity7 = skewMatrix.intensity7
        data.intensity8 = skewMatrix.intensity8
        data.intensity9 = skewMatrix.intensity9
        data.intensity10 = skewMatrix.intensity10
        data.intensity11 = skewMatrix.intensity11
        data.intensity12 = skewMatrix.intensity12
        data.intensity13 = skewMatrix.intensity13
        data.intensity14 = skewMatrix.intensity14
        data.intensity15 = skewMatrix.intensity15
        data.intensity16 = skewMatrix.intensity16
        data.intensity17 = skewMatrix.intensity17
        data.intensity18 = skewMatrix.intensity18
        data.intensity19 = skewMatrix.intensity19
        data.intensity20 = skewMatrix.intensity20
        data.intensity21 = skewMatrix.intensity21
        data.intensity22 = skewMatrix.intensity22
        data.intensity23 = skewMatrix.intensity23
        data.intensity24 = skewMatrix.intensity24
        data.intensity25 = skewMatrix.intensity25
        data.intensity26 = skewMatrix.intensity26
        data.intensity27 = skewMatrix.intensity27
        data.intensity28 = skewMatrix.intensity28
        data.intensity29 = skewMatrix.intensity29
        data.intensity30 = skewMatrix.intensity30
        data.intensity31 = skewMatrix.intensity31
        data.intensity32 = skewMatrix.intensity32
        data.intensity33 = skewMatrix.intensity33
        data.intensity34 = skewMatrix.intensity34
        data.filterName = skewMatrix.filterName
        data.filterIntensity = skewMatrix.filterIntensity

        // A filter that belongs to the selected combination is stored as "origin". Example:
        // selection filter "x" with "x" active saves "origin"; with "y" active, "y" is saved.
        if (key != null && key != "origin" && data.filterName == key) {
            data.filterName = "origin"
        }

        val parcelable = CustomHashMapParcelable(repository.skew)
        val parcelable1 = CustomHashMapParcelable(repository.skewAxis)
        val storageKey = repository.storageKey
        val dbData = DiskFaceBeautyData(data, parcelable, parcelable1)
        // Listeners are notified through `keyFlow` only after the save call.
        MmkvStore.getMkv().encode(storageKey, dbData)
        MmkvStore.keyFlow.value = PreferenceKey(storageKey)
    }

    /**
     * Clears the applied sticker or effect. The event is published at once, the callback is told
     * 500 ms later, and the repository's anchor is emptied before matrix.b() runs.
     */
    fun clearCombination() {
        effectFlow.value = PayloadEvent(null)
        viewModelScope.launch {
            delay(500)
            callback?.clearStickerProp()
        }
        val repository = getRenderRepository()
        repository.anchor = null
        repository.matrix.b()
    }

    /**
     * Replaces whatever event effectFlow held; currentStickerTag collectors receive it too, as it
     * is the same flow.
     */
    fun setMakeupEnabled(z: Boolean) {
        effectFlow.value = FlagEvent(z)
    }

    /** Holding a panel turns the effect off to compare, as setMakeupEnabled does (TouchHandler kinds 3 to 5). */
    fun setEffectEnabled(z: Boolean) = setMakeupEnabled(z)

    /** Publishes a UI state to the screen's collectors (a count asks for the beauty panel, an empty state for the style panel). */
    fun dispatch(state: UiState) {
        defaultValueFlow.value = state
    }

    /**
     * Leaves defaultValueFlow alone and only forwards the state to callback 500 ms later.
     */
    fun applyStateChange(state: UiState) {
        viewModelScope.launch {
            delay(500)
            callback?.applyStateChange(state)
        }
    }

    /**
     * 应用子效果
     */
    fun applyMakeupSub(makeupSubBean: MakeupSubOption) {
        // Finds the first makeupParams entry whose key equals the option key, or whose
        // "KEY_MAKEUP_OPTION" pair names it.
        val manager = getRenderRepository().skewMatrixInverse
        val c = manager.makeupParams

        // 查找
        val putEntry = c.entries.firstOrNull { entry ->
            makeupSubBean.optionKey == entry.key ||
                makeupSubBean.optionKey == entry.value["KEY_MAKEUP_OPTION"]?.first
        }

        // With no match, nothing is applied or recorded, but the refresh below is still scheduled.
        putEntry?.apply {
            val map = LinkedHashMap<String, Any>()
            makeupSubBean.params.forEach { (key, value) ->
                manager.applyParam(key, value)
                map[key] = value
            }
            // The sub option's key and a copy of its params are recorded under
            // "KEY_MAKEUP_SUB_OPTION". With removeOption, the whole entry is then removed, so the
            // params stay applied but are no longer listed in makeupParams.
            value["KEY_MAKEUP_SUB_OPTION"] = makeupSubBean.key to map
            if (makeupSubBean.removeOption) {
                c.remove(key)
            }
        }
        updateRenderer()
    }

    /**
     * Uses wall-clock time; panels only compare it for change.
     */
    fun updateTimestamp() {
        lastUpdateFlow.update {
            System.currentTimeMillis()
        }
    }

    /**
     * Each panel's load state by its tab (1 the filter strip). The filters are built with the
     * render repository, so the strip is loaded from the start; its handle is the saved filter:
     * name, level and row.
     */
    val stateFlow: StateFlow<Map<Int, TabLoadState?>> by lazy {
        // Evaluated once on first read, so the saved filter it reports does not follow later
        // changes. A filter with no matching row gives a null handle.
        val params = fuRenderRepository.skewMatrix
        val saved = filterList.firstOrNull { it.key == params.filterName }
        // Only tab 1 has an entry; the MutableStateFlow is exposed as a read-only StateFlow.
        MutableStateFlow(mapOf(1 to TabLoadState(true, saved?.let { Triple(params.filterName, params.filterIntensity, it) })))
    }
}
