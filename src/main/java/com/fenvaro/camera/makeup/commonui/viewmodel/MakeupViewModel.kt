/*
 * Holds the makeup editor's state as Kotlin flows and sends each user edit straight to the effect
 * engine. An edit method first calls the controller's sdk. Where a selection applies, it then
 * updates a MutableStateFlow. Finally it launches a coroutine in viewModelScope, running an
 * emitter built on this view model. The init block merges the shared change flows with baseState
 * into derived StateFlows, all started eagerly in viewModelScope: whether anything is applied, the
 * selected look and its index, the skin and shape lists, the makeup classes and the current
 * filter. Several getters expose these same flows and objects under the names other screens read
 * them by.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.slidingpanelayout.widget.MappingFlow
import com.google.android.gms.internal.measurement.PairHolder
import com.fenvaro.camera.makeup.data.LookRepository
import com.fenvaro.camera.makeup.data.MergeLooksLambda
import com.fenvaro.camera.makeup.data.ToMapLambda
import com.fenvaro.camera.makeup.data.ValidateLooksLambda
import com.fenvaro.camera.makeup.data.LoadLooksFlowLambda
import com.fenvaro.camera.makeup.data.MakeupFlowRetryLambda
import com.fenvaro.camera.makeup.data.MakeupState
import com.faceunity.core.faceunity.ObjectPairHolder
import com.faceunity.fu_ui.view.ObjectHolder
import com.google.android.gms.internal.consent_sdk.MakeupBeautyItemsLoader
import controller.EffectController
import controller.EffectSession
import app.event.DualKeyItem
import app.event.FilterParameters
import app.event.LinkedParams
import app.event.ShapeParameters
import app.event.SingleKeyItem
import app.event.SkinParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.ItemCategory
import app.ui.model.BeautyItem
import makeup.beans.FilterState
import makeup.beans.LookBean
import makeup.beans.LookGroup
import makeup.beans.LookShape
import makeup.beans.LookSkin
import makeup.beans.MakeupBean
import makeup.beans.MakeupClassBean
import makeup.beans.MakeupSubOption
import provider.ResourceProvider
import store.PreferenceStore
import tracking.EventTracker

/**
 * Each edit is pushed straight to the engine: makeup, look, shape and skin go through
 * effectController.sdk, and filters go through filterUseCase.sdk. The preview session is only
 * touched in onCleared. All state flows are created in init and start from empty, null, false or
 * -1 until their sources emit.
 */
class MakeupViewModel(
    val effectController: EffectController,
    val effectSession: EffectSession,
    val previewEffectController: EffectController,
    val previewEffectSession: EffectSession,
    val beautyItemsLoader: MakeupBeautyItemsLoader,
    val editorUseCase: EffectController,
    val makeupRepositoryHolder: Lazy<*>,
    val fuComponent: ObjectHolder,
    val lookRepositoryProvider: Lazy<*>,
    val resourceProvider: ResourceProvider,
    val primaryStore: PreferenceStore,
    val secondaryStore: PreferenceStore,
    val eventTracker: EventTracker,
    presetFlowProvider: Lazy<*>,
    val filterUseCase: EffectController,
    val flowProvider: Lazy<*>,
    val workDependency: PairHolder,
    val faceUnityCore: ObjectPairHolder,
) : ViewModel() {

    /**
     * These fields are declared without a value and assigned exactly once in init, so Kotlin
     * rejects any read of one before its assignment there; moving a line in init can therefore
     * break the build.
     */
    val _intensityState: MutableSharedFlow<Any>
    val intensityStateRef: MutableSharedFlow<Any>
    val levelState: MutableSharedFlow<Any>
    val optionState: MutableSharedFlow<Any>
    val optionStateRef: MutableSharedFlow<Any>
    val faceParamsState: MutableSharedFlow<Any>
    val lookChangesSource: MutableSharedFlow<Any>
    val lookChanges: MutableSharedFlow<Any>
    val _subSelectionState: MutableSharedFlow<Any>
    val subOptionChanges: MutableSharedFlow<Any>
    /**
     * MutableSharedFlow() with no arguments has no replay and no buffer: emit suspends until every
     * current collector takes the value, and a value emitted while nothing collects is dropped.
     */
    val baseState: MutableSharedFlow<LookBean?>
    val allChanges: Flow<Any>
    /**
     * Each StateFlow below holds its latest value, so the UI can read .value synchronously, and it
     * skips a new value equal to the one it holds.
     */
    val resultFlow: StateFlow<Boolean>
    val makeupOutputFlow: StateFlow<List<LookGroup>>
    val selectedLook: StateFlow<Any?>
    val selectedLookIndex: StateFlow<Int>
    /**
     * Built with every LookSkin default.
     */
    val skinMakeupDefaults: LookSkin
    @JvmField
    val lipMakeupDefaults: LookSkin
    val isSkinModified: StateFlow<Boolean>
    val previewFlow: StateFlow<List<BeautyItem>>
    /**
     * Built with every LookShape default.
     */
    val fullMakeupMask: LookShape
    @JvmField
    val partialMakeupMask: LookShape
    val isShapeModified: StateFlow<Boolean>
    val shapeItems: StateFlow<List<Any>>
    val selectedMakeupState: MutableStateFlow<MakeupBean?>
    val selectedMakeupFlow: StateFlow<MakeupBean?>
    val faceFlow: StateFlow<List<MakeupClassBean>>
    /**
     * Each category pairs an index with an inclusive item range; the ranges run from 0 to 73 with
     * no gap or overlap, so each item index falls in exactly one tab.
     */
    val tabs: ArrayList<ItemCategory>
    val subOptionFlow: StateFlow<List<FilterState>>
    val selectedLevelState: MutableStateFlow<BeautyItem?>
    val selectedLevelFlow: StateFlow<BeautyItem?>
    val selectedCategoryState: MutableStateFlow<BeautyItem?>
    val selectedCategoryFlow: StateFlow<BeautyItem?>
    val selectedFilterState: MutableStateFlow<FilterState?>
    val pendingActionFlow: StateFlow<FilterState?>
    // The skin and shape last read back from the SDK, which the skin and shape sliders show
    /** The face-shape list's items and whether a shape is set (its clear cell enabled). */
    val selectionFlow get() = shapeItems
    /** Whether anything is applied (resultFlow), as the makeup pages' reset button follows it. */
    val makeupStateFlow get() = resultFlow
    /** Every edit's time (allChanges), as the video editor's refresh collects it. */
    val combinedStateFlow get() = allChanges
    /**
     * The same StateFlow object as isShapeModified, read through a getter on each access.
     */
    val maskFlow get() = isShapeModified
    /** Whether a skin value is set (the skin list's clear cell enabled). */
    val eventFlow get() = isSkinModified
    /** The clear cells apply their mask and defaults through the editor's controller. */
    @JvmField
    val makeupStore = effectController
    /** The edit and preview sessions, under the names the video export stops them by (VideoEditFragment). */
    val applyEntity get() = effectSession
    /**
     * Returns the preview session, while applyEntity returns the edit session.
     */
    val saveEntity get() = previewEffectSession
    val currentSkin = LookSkin()
    val currentShape = LookShape()
    /** The look as it stands, read on each edit and saved as a new look by the look dialog. */
    val lookState = LookState(this)
    /**
     * The same object as lookState, under a second name.
     */
    val configFlowSource get() = lookState
    /** The makeup classes (faceFlow), in which the makeup pages look a makeup's class up by code. */
    val categories get() = faceFlow

    /**
     * The order matters: the shared flows are made first, then the flows built from them, and each
     * stateIn is started at once.
     */
    init {
        _intensityState = MutableSharedFlow()
        // The same instance as _intensityState, so one emit reaches collectors of either name.
        intensityStateRef = _intensityState
        levelState = MutableSharedFlow()
        optionState = MutableSharedFlow()
        // This is the same instance, not a copy, so anything emitted into optionState is
        // seen by collectors of optionStateRef. The same holds for intensityStateRef, lookChanges
        // and subOptionChanges.
        optionStateRef = optionState
        faceParamsState = MutableSharedFlow()
        lookChangesSource = MutableSharedFlow()
        lookChanges = lookChangesSource
        _subSelectionState = MutableSharedFlow()
        subOptionChanges = _subSelectionState
        baseState = MutableSharedFlow()

        // A value emitted into any of these six edit flows passes through editChanges, which in
        // turn drives editState and allChanges.
        val editChanges = merge(optionStateRef, levelState, lookChanges, faceParamsState, subOptionChanges, _intensityState)
        allChanges = merge(editChanges, SwitchingFlow<Any>(baseState, 1))
        val editState = TransformingFlow<LookBean?>(editChanges, this, 2)
        // Eagerly starts each upstream collection right away in viewModelScope and keeps it until
        // the scope is cancelled. The derived flows therefore already collect baseState and the
        // edit flows when the first edit arrives, so no emission is lost for lack of a collector.
        val started = SharingStarted.Eagerly
        // resultFlow reads false until baseState or editState emits for the first time.
        resultFlow = MergedFlow<Boolean>(merge(baseState, editState), 1).stateIn(viewModelScope, started, false)

        // Reading value creates the lazy instance here; if it is not a LookRepository, the cast
        // throws and construction fails.
        val lookRepository = lookRepositoryProvider.value as LookRepository
        // The loaded looks start from an empty list that passes through both mapping steps, the
        // second one holding the repository.
        val emptyLooks = flowOf(emptyList<Any?>())
        val startedLooks = emptyLooks.map(ToMapLambda())
        val loadedLooks = startedLooks.map(ValidateLooksLambda(lookRepository))
        @Suppress("UNCHECKED_CAST")
        val storedLooks = lookRepository.lookRoomDataSource.makeupFlow as Flow<List<LookBean>>
        // combine emits only after both sources have emitted once, then again each time either
        // does. makeupOutputFlow therefore stays an empty list until the stored looks first
        // arrive.
        val combinedLooks = combine(loadedLooks, storedLooks, MergeLooksLambda())
        // flowOn moves the mapping, the merge and the stored-look reads onto the IO dispatcher;
        // only the collecting stateIn stays in viewModelScope.
        makeupOutputFlow = combinedLooks.flowOn(Dispatchers.IO).stateIn(viewModelScope, started, emptyList())
        // Whichever source emitted last wins. A baseState value, null included, becomes the
        // selection as it stands. An editState or look-list change recomputes the selection from
        // both latest values.
        selectedLook = merge(baseState, combine(editState, makeupOutputFlow, SelectedLookLambda()))
            .stateIn(viewModelScope, started, null)
        // The index is recomputed whenever the selected look or the look list changes, and not
        // before both have emitted.
        selectedLookIndex = combine(selectedLook, makeupOutputFlow, SelectedLookIndexLambda())
            .stateIn(viewModelScope, started, -1)

        skinMakeupDefaults = LookSkin()
        // The fields given here, as zero; tone, contrast and saturation keep their defaults.
        lipMakeupDefaults = LookSkin(smoothness = 0.0, whitening = 0.0, ruddiness = 0.0, lipGloss = 0.0, blushGlow = 0.0)
        TransformingFlow<Boolean>(merge(baseState, editState), this, 3).stateIn(viewModelScope, started, false)
        isSkinModified = TransformingFlow<Boolean>(merge(baseState, editState), this, 4)
            .stateIn(viewModelScope, started, false)
        // flow builds a cold flow whose block runs when collected; with Eagerly, that happens
        // during init, giving the skin list's first value.
        val skinItemsSource = flow(SkinItemsLambda(this, null))
        val skinItemChanges = merge(levelState, SwitchingFlow<Any>(baseState, 2))
        // The skin list is rebuilt on each level edit or base change, and whichever source emitted
        // last is the value shown.
        previewFlow = merge(skinItemsSource, TransformingFlow<List<BeautyItem>>(skinItemChanges, this, 5))
            .stateIn(viewModelScope, started, emptyList())

        fullMakeupMask = LookShape()
        // The fields given here, as zero; the others keep their defaults.
        partialMakeupMask = LookShape(faceLength = 0.0, noseWidth = 0.0, mouthWidth = 0.0, mouthHeight = 0.0, lipThickness = 0.0, browHeight = 0.0)
        TransformingFlow<Boolean>(merge(baseState, editState), this, 6).stateIn(viewModelScope, started, false)
        isShapeModified = TransformingFlow<Boolean>(merge(baseState, editState), this, 7)
            .stateIn(viewModelScope, started, false)
        // The same pattern as the skin list: an initial list from the builder, then rebuilds on
        // face-param edits or base changes.
        val shapeItemsSource = flow(ShapeItemsLambda(this, null))
        val shapeItemChanges = merge(faceParamsState, SwitchingFlow<Any>(baseState, 0))
        shapeItems = merge(shapeItemsSource, TransformingFlow<List<Any>>(shapeItemChanges, this, 0))
            .stateIn(viewModelScope, started, emptyList())

        selectedMakeupState = MutableStateFlow(null)
        selectedMakeupFlow = selectedMakeupState.asStateFlow()
        // A failed cast throws here, as with the look repository.
        val makeupRepository = makeupRepositoryHolder.value as MakeupState
        val loadedMakeup = flow(LoadLooksFlowLambda(makeupRepository)).flowOn(Dispatchers.IO)
        // loadedMakeup loads once. Each Long from the repository's state starts a new retry
        // transform, and transformLatest cancels any transform still running from the previous
        // value.
        val makeupSourceChanges = merge(
            loadedMakeup,
            @Suppress("UNCHECKED_CAST")
            (makeupRepository.state as Flow<Long>).transformLatest(MakeupFlowRetryLambda(makeupRepository))
        )
        // The transform into makeup classes runs on the Default dispatcher; the loading part above
        // it already runs on IO.
        faceFlow = TransformingFlow<List<MakeupClassBean>>(makeupSourceChanges, this, 1).flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, started, emptyList())

        // Category title resources and the index ranges of the items they group
        tabs = arrayListOf(
            ItemCategory(0, 2131952396, IntProgression.fromClosedRange(0, 0, 1)),
            ItemCategory(1, 2131952375, IntProgression.fromClosedRange(1, 10, 1)),
            ItemCategory(2, 2131952419, IntProgression.fromClosedRange(11, 18, 1)),
            ItemCategory(3, 2131952410, IntProgression.fromClosedRange(19, 26, 1)),
            ItemCategory(4, 2131952384, IntProgression.fromClosedRange(27, 34, 1)),
            ItemCategory(5, 2131952342, IntProgression.fromClosedRange(35, 41, 1)),
            ItemCategory(6, 2131952350, IntProgression.fromClosedRange(42, 48, 1)),
            ItemCategory(7, 2131952376, IntProgression.fromClosedRange(49, 55, 1)),
            ItemCategory(8, 2131952393, IntProgression.fromClosedRange(56, 57, 1)),
            ItemCategory(9, 2131952405, IntProgression.fromClosedRange(58, 61, 1)),
            ItemCategory(10, 2131952370, IntProgression.fromClosedRange(62, 65, 1)),
            ItemCategory(11, 2131952359, IntProgression.fromClosedRange(66, 73, 1)),
        )
        // Reading value creates the lazy flow; the cast is unchecked, so a wrong element type
        // would fail only when an element is used.
        @Suppress("UNCHECKED_CAST")
        subOptionFlow = (presetFlowProvider.value as Flow<List<FilterState>>).stateIn(viewModelScope, started, emptyList())

        selectedLevelState = MutableStateFlow(null)
        selectedLevelFlow = selectedLevelState.asStateFlow()
        selectedCategoryState = MutableStateFlow(null)
        selectedCategoryFlow = selectedCategoryState.asStateFlow()
        selectedFilterState = MutableStateFlow(null)
        // A StateFlow emits its current value to each new collector, so selectedFilterState's
        // initial null enters the merge at once. Values mapped from baseState also reach
        // pendingActionFlow, so a base change can replace the current filter without any call to
        // selectedFilterState.
        pendingActionFlow = MergedFlow<FilterState?>(merge(selectedFilterState, MappingFlow(baseState, this, 1)), 0)
            .stateIn(viewModelScope, started, null)
    }

    /**
     * Cancelling viewModelScope after onCleared also stops every eagerly started stateIn
     * collection made in init.
     */
    override fun onCleared() {
        previewEffectSession.host.listener = null
    }

    /**
     * The engine gets the new filter first, then the selection. A StateFlow skips a value equal to
     * its current one, so picking the filter already held does not re-emit on selectedFilterState;
     * the emitter is still launched.
     */
    fun updateIntensity(filter: FilterState) {
        val useCase = filterUseCase
        val intensity = filter.intensity
        val name = filter.name
        val effect = FilterParameters(name, intensity)
        useCase.sdk.applyParameters(effect)
        selectedFilterState.update { filter }
        viewModelScope.launch { LastUpdateEmitter(this@MakeupViewModel)() }
    }

    /**
     * Each part of the look is optional, and a null part sends nothing for that part. For example,
     * a look with only a filter makes a single applyParameters call and leaves the skin, shape and
     * face-module calls out.
     */
    fun applyMakeupSet(look: LookBean) {
        val controller = effectController
        // The makeup part is passed on only when both makeup and its parameters are non-null.
        val makeupEffect = look.makeup?.parameters?.let { LinkedParams(it, false) }
        val filterEffect = look.filter?.let { FilterParameters(it.name, it.intensity) }
        val skinEffect = look.texture?.let {
            SkinParameters(
                it.smoothness, it.whitening, it.ruddiness, it.tone, it.contrast, it.saturation, it.lipGloss,
                it.blushGlow
            )
        }
        val shapeEffect = look.shape?.let {
            ShapeParameters(
                it.faceWidth, it.faceLength, it.jawWidth, it.chinHeight, it.eyeSize, it.eyeDistance,
                it.eyeAngle, it.noseWidth, it.noseHeight, it.mouthWidth, it.mouthHeight, it.lipThickness, it.browHeight,
                it.browWidth, it.cheekWidth, it.cheekHeight, it.foreheadHeight, it.chinWidth, it.eyeTilt, it.noseBridge,
                it.lipShape, it.faceSlim, it.jawSlim, it.eyeEnlarge, it.chinSharp, it.faceScale
            )
        }
        // Parts are sent in a fixed order: filter, skin, shape, then makeup.
        val sdk = controller.sdk
        if (filterEffect != null) {
            sdk.applyParameters(filterEffect)
        }
        if (skinEffect != null) {
            sdk.applyShapeConfig(skinEffect)
        }
        if (shapeEffect != null) {
            sdk.applyBeautyConfig(shapeEffect)
        }
        if (makeupEffect != null) {
            sdk.getFaceModule().handle(makeupEffect)
        }
        // lookState.applied is set before the emit and refresh coroutines launch, so anything they
        // trigger reads the new look.
        lookState.applied = look
        viewModelScope.launch(block = EmitLookAction(this, look)::invoke)
        // refresh launches a second coroutine next to the look emit; the two run independently.
        refresh()
    }

    /**
     * The engine receives the preset even for the none entry, with its hidden flag, so the engine
     * itself handles clearing.
     */
    fun selectMakeup(makeup: MakeupBean) {
        val controller = effectController
        val params = makeup.values
        val category = makeup.classKey
        val key = makeup.key
        val isNone = makeup.hidden
        val preset = DualKeyItem(key, category, isNone, params)
        controller.sdk.getFaceModule().handle(preset)
        // selectedMakeupFlow reads this state, so the makeup list's highlight follows it.
        val selected = selectedMakeupState
        // Choosing the "none" entry clears the current selection
        if (isNone) {
            selected.update { null }
        } else {
            selected.update { makeup }
        }
        viewModelScope.launch(block = EmitOptionTimestampAction(this)::invoke)
    }

    fun selectSubOption(makeupSubOption: MakeupSubOption) {
        val controller = effectController
        val params = makeupSubOption.colorValues
        val category = makeupSubOption.parentKey
        val key = makeupSubOption.key
        val isNone = makeupSubOption.hidden
        val part = SingleKeyItem(key, category, isNone, params)
        controller.sdk.getFaceModule().handle(part)
        // Only a hidden sub-option clears the selected makeup; a visible one leaves
        // selectedMakeupState as it was.
        if (isNone) {
            selectedMakeupState.update { null }
        }
        viewModelScope.launch { SyncTimeEmitter(this@MakeupViewModel)() }
    }

    /** The same as selectSubOption, under the name the makeup list's option picks call it by. */
    fun selectOption(option: MakeupSubOption) = selectSubOption(option)

    /**
     * A key with no match sends nothing to the engine, but the face-params emit below still runs.
     * An item with key "cheek_v" sets "cheek_v_intensity" to item.value, while an unknown key
     * changes nothing in the sdk.
     */
    fun applyIntensity(item: BeautyItem) {
        val key = item.key
        val sdk = effectController.sdk
        // Maps the UI item key to the SDK shape intensity key
        when (key) {
            "intensity_mouth_mode2" -> sdk.setIntensity("mouth_intensity", item.value)
            "eye_enlarging_mode2" -> sdk.setIntensity("eye_enlarging_intensity", item.value)
            "intensity_nose_mode2" -> sdk.setIntensity("nose_intensity", item.value)
            "face_threed" -> sdk.setIntensity("face_three_intensity", item.value)
            "intensity_lower_jaw" -> sdk.setIntensity("lower_jaw_intensity", item.value)
            "intensity_lip_thick" -> sdk.setIntensity("lip_thick_intensity", item.value)
            "intensity_long_nose" -> sdk.setIntensity("long_nose_intensity", item.value)
            "cheek_small_mode2" -> sdk.setIntensity("cheek_small_intensity", item.value)
            "cheek_thinning_mode2" -> sdk.setIntensity("cheek_thinning_intensity", item.value)
            "intensity_eye_lid" -> sdk.setIntensity("eye_lid_intensity", item.value)
            "intensity_eye_space" -> sdk.setIntensity("eye_space_intensity", item.value)
            "intensity_philtrum" -> sdk.setIntensity("philtrum_intensity", item.value)
            "intensity_eye_circle" -> sdk.setIntensity("eye_circle_intensity", item.value)
            "intensity_brow_height" -> sdk.setIntensity("brow_height_intensity", item.value)
            "intensity_eye_height" -> sdk.setIntensity("eye_height_intensity", item.value)
            "cheek_narrow_mode2" -> sdk.setIntensity("cheek_narrow_intensity", item.value)
            "intensity_brow_space" -> sdk.setIntensity("brow_space_intensity", item.value)
            "intensity_brow_thick" -> sdk.setIntensity("brow_thick_intensity", item.value)
            "intensity_eye_rotate" -> sdk.setIntensity("eye_rotate_intensity", item.value)
            "cheek_short" -> sdk.setIntensity("cheek_short_intensity", item.value)
            "cheek_v" -> sdk.setIntensity("cheek_v_intensity", item.value)
            "intensity_forehead_mode2" -> sdk.setIntensity("for_head_intensity", item.value)
            "intensity_smile" -> sdk.setIntensity("smile_intensity", item.value)
            "intensity_canthus" -> sdk.setIntensity("canthus_intensity", item.value)
            "intensity_chin" -> sdk.setIntensity("chin_intensity", item.value)
            "intensity_cheekbones" -> sdk.setIntensity("cheek_bones_intensity", item.value)
            else -> {}
        }
        // Launched for every key, matched or not.
        viewModelScope.launch(block = EmitFaceParamsTimestampAction(this)::invoke)
    }

    /**
     * Works the same way as applyIntensity, but through setSkinIntensity; an unmatched key sends
     * nothing yet still reaches the launch below.
     */
    fun applyBeauty(item: BeautyItem) {
        val key = item.key
        val sdk = effectController.sdk
        // Maps the UI item key to the SDK skin intensity key
        when (key) {
            "eye_bright" -> sdk.setSkinIntensity("eye_bright_intensity", item.value)
            "blur_level" -> sdk.setSkinIntensity("blur_intensity", item.value)
            "tooth_whiten" -> sdk.setSkinIntensity("tooth_intensity", item.value)
            "remove_pouch_strength_mode2" -> sdk.setSkinIntensity("remove_pouch_intensity", item.value)
            "remove_nasolabial_folds_strength_mode2" ->
                sdk.setSkinIntensity("remove_law_pattern_intensity", item.value)
            "red_level" -> sdk.setSkinIntensity("red_intensity", item.value)
            "color_level_mode2" -> sdk.setSkinIntensity("color_intensity", item.value)
            "sharpen" -> sdk.setSkinIntensity("sharpen_intensity", item.value)
            else -> {}
        }
        // Launched for every key, matched or not.
        viewModelScope.launch(block = EmitLevelTimestampAction(this)::invoke)
    }

    /**
     * Runs timestampEmitCoroutine in its own coroutine, so callers return at once without waiting
     * for the emit.
     */
    fun refresh() {
        viewModelScope.launch { timestampEmitCoroutine() }
    }

    /**
     * Nothing happens when no filter is current. Otherwise the held FilterState is changed in
     * place: no new value is set on pendingActionFlow or selectedFilterState, and the editor is
     * re-applied with the new intensity.
     */
    fun setIntensity(intensity: Double) {
        val filter = pendingActionFlow.value
        if (filter != null) {
            filter.intensity = intensity
            val useCase = filterUseCase
            // The parameters are built after the assignment, so the engine receives the new
            // intensity, not the old one.
            val effect = FilterParameters(filter.name, filter.intensity)
            useCase.sdk.applyParameters(effect)
            // The emitter runs only when a filter was present; with none, this method makes no
            // call at all.
            viewModelScope.launch { LastUpdateEmitter(this@MakeupViewModel)() }
        }
    }
}
