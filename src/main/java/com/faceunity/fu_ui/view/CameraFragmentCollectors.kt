package com.faceunity.fu_ui.view

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * CameraFragment's collectors, each launched on the view's scope in onViewCreated; the screen's
 * flows reach the views through StateCollector, whose kind matches the flow's type.
 */

/** The window's size and insets rebuild the preview layouts (StateCollector kind 4). */
class LayoutCollector(val fragment: CameraFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.cameraViewModel.state.collect(StateCollector(fragment, 4))
}

/** The camera's events (a timestamp each) bring zoom and focus back and open the pending menu (kind 7). */
class PanelCollector(val fragment: CameraFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.cameraViewModel.sharedEvents.collect(StateCollector(fragment, 7))
}

/** The shutter flag and its count (kind 1). */
class RecordCollector(val fragment: CameraFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.mainViewModel.uiState.collect(StateCollector(fragment, 1))
}

/** The hint follows the same state: shown or hidden again on each change. */
class HintCollector(val fragment: CameraFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.mainViewModel.uiState.collect { fragment.updateHintVisibility(fragment.isResumed) }
}

/** The preview ratio lays the screen out again (kind 8). */
class ModeCollector(val fragment: CameraFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.mainViewModel.aspectRatio.collect(StateCollector(fragment, 8))
}

/** The timed burst setting sets the screen's brightness (kind 2). */
class TimerCollector(val fragment: CameraFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.mainViewModel.adjustments.collect(StateCollector(fragment, 2))
}

/** With no style stored, the stored custom makeup is applied (kind 3). */
class LaunchCheckCollector(val fragment: CameraFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.mainViewModel.downloads.collect(StateCollector(fragment, 3))
}
