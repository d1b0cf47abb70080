package com.faceunity.fu_ui.view.style

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import app.beauty.BeautyTransform
import app.makeup.ui.CustomMakeupListAdapter
import app.makeup.ui.SelectionItemAdapter
import app.makeup.ui.SelectionTracker
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider
import com.faceunity.fu_ui.view.viewmodels.BeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.fenvaro.camera.beauty.fu.data.base.FuBeautyDataSource
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import makeup.MakeupCombination
import s7.StyleBinding

/** The name the style list's collectors and ClickDispatcher give BaseStyleFragment. */
typealias StyleFragment = BaseStyleFragment

/** The collector BaseStyleFragment names for the renderer's updates (StyleSelectionCollector's kind 1, the trigger). */
typealias StyleFragmentCollector = StyleSelectionCollector

/** The style list's view-model owner found by LazyStickerProvider's kind (the parent fragment). */
internal inline fun <reified VM : ViewModel> Fragment.viewModels(ownerProducer: LazyStickerProvider): Lazy<VM> =
    viewModels<VM>({ ownerProducer() as ViewModelStoreOwner })

// BaseStyleFragment.onViewCreated's coroutines, by the names it launches them under.
internal fun CollectMakeupListCoroutine(fragment: BaseStyleFragment, binding: StyleBinding, completion: Continuation<*>?):
    suspend CoroutineScope.() -> Unit = { MakeupListCollectCoroutine(fragment, binding).run() }

internal fun ApplyStyleCoroutine(fragment: BaseStyleFragment, styleKey: String, binding: StyleBinding, completion: Continuation<*>?):
    suspend CoroutineScope.() -> Unit = { fragment.applyStyle(styleKey, binding) }

/** The collectors that run while the view is CREATED: the renderer's timestamp, the lists' selections, the saved params. */
internal fun CreatedStateTimestampCoroutine(fragment: BaseStyleFragment, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    launch { fragment.CreatedFlowCollector() }
    launch { fragment.CreatedStateCollector() }
    launch { fragment.CreatedEventCollector() }
    launch { MakeupStateCollectCoroutine(fragment).run() }
    launch { fragment.SettingsSyncCollector() }
    fragment.mainViewModel.timestampFlowReadOnly.flowWithLifecycle(fragment.lifecycle, Lifecycle.State.CREATED)
        .collect(StyleSelectionCollector(fragment, 1))
}

/** A combination applied from the list: its config is stored once it is selected (as StyleStateObserver does). */
internal fun CombinationAppliedCallback(fragment: BaseStyleFragment, kind: Int) =
    { selected: Boolean, config: Map<String, Map<String, Pair<String, Map<String, Any>>>> ->
        if (selected) fragment.settingsViewModel.repository.applyConfig(config)
    }

// The shared selection, the custom makeups' adapter and the view models under the list's names.
fun SelectionTracker.clear() = select(null, null)

fun CustomMakeupListAdapter.submitItems(items: List<MakeupCustomBean>, commitCallback: Runnable) = submitList(items, commitCallback)

fun CustomMakeupListAdapter.setSelectedPosition(position: Int) = updateSelection(position)

/** The rows before the combinations: the custom makeups, when their adapter leads the list. */
fun CustomMakeupListAdapter.indexOffset() = itemCount

fun FuBeautyDataSource.resetToNatural() = reset()

val BeautyViewModel.paramsFlow get() = repository.eventFlow as kotlinx.coroutines.flow.StateFlow<Map<String, Map<String, Pair<String, Map<String, Any>>>>>
val BeautyViewModel.savedParams get() = repository.eventFlow as kotlinx.coroutines.flow.StateFlow<Map<String, Map<String, Pair<String, Map<String, Any>>>>>

/**
 * The selected combination as the style panels read it: its value (the list's click handler), and
 * its state, the pair with whether the filter is the combination's own (combinedFlow, the settings).
 */
class SelectedCombination(private val viewModel: FaceUnityViewModel) {
    val value get() = viewModel.selectedCombinationFlowCopy.value
    val state get() = viewModel.combinedFlow
}

val FaceUnityViewModel.selectedCombination get() = SelectedCombination(this)

/** The makeup class picked in the style settings: its state, the flow StyleBaseFragment's page 1 reads. */
class SelectedMakeupClass(private val viewModel: FaceUnityViewModel) {
    val state get() = viewModel.selectedMakeupFlowView
    val c get() = state
}

val FaceUnityViewModel.selectedMakeupClass get() = SelectedMakeupClass(this)
val FaceUnityViewModel.selectedClassFlow get() = selectedMakeupFlowView
val FaceUnityViewModel.messageFlow get() = messageFlowReadOnly

fun FaceUnityViewModel.restoreParams(params: Map<String, Map<String, Pair<String, Map<String, Any>>>>, isFromUser: Boolean) =
    applyMakeupParams(params, isFromUser)

/** A custom makeup picked in the list: its params replace the makeup, which then holds its id (applyCustomMakeup's work, off a coroutine). */
@Suppress("UNCHECKED_CAST")
fun FaceUnityViewModel.applyMakeup(item: MakeupCustomBean) {
    applyMakeupParams(item.params as Map<String, Map<String, Pair<String, Map<String, Any>>>>, false)
    getRenderRepository().skewMatrixInverse.selectedId = item.id
}

/** A category's combinations into its adapter. */
fun SelectionItemAdapter.setItems(items: List<MakeupCombination>) = submitList(items)

/** The renderer's tab states (stateFlow) under the name the style list collects them by. */
val FaceUnityViewModel.tabStateFlow get() = stateFlow

/** The owner's lifecycle, read by its getter's name. */
fun LifecycleOwner.getLifecycle(): Lifecycle = lifecycle

val FaceUnityViewModel.timestampFlow get() = timestampFlowReadOnly

/** The time of the renderer's last update (updateTimestamp), on which the style list follows its custom makeup. */
val FaceUnityViewModel.styleUpdateFlow get() = lastUpdateFlowView

/** The stored makeup params still to be restored (paramsFlow); confirming the panel empties them. */
val BeautyViewModel.pendingChanges get() = repository

fun FuBeautyDataSource.submit(config: Map<String, Map<String, Pair<String, Map<String, Any>>>>) = applyConfig(config)

/** The renderer's repository and its makeup source, by the names the save button's collector reads. */
val FaceUnityViewModel.renderRepository get() = getRenderRepository()
val BeautyTransform.source get() = skewMatrixInverse

/** The selected combination with whether it is active, and whether the panel's buttons are hidden, as the style settings collect them. */
val FaceUnityViewModel.combinationFlow get() = combinedFlow
val FaceUnityViewModel.loadingFlow get() = boolFlowReadOnly
