package com.faceunity.fu_ui.view

import androidx.work.impl.constraints.StateCollector
import databinding.CaptureBinding
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** CaptureFragment's view-model effects (stickers, props, on/off) into its views: StateCollector kind 4. */
class BindingJob(val fragment: CaptureFragment, val binding: CaptureBinding, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getViewModel().effectFlowReadOnly.collect(StateCollector(4, fragment, binding))
    }
}

/** CaptureFragment's save button follows the view model's enabled state (collectLifecycleState). */
class StateJob(val fragment: CaptureFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.collectLifecycleState()
}

/** Edit type 1: once resumed, the first tab is chosen (launchResumed). */
class EditTypeJob(val fragment: CaptureFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.launchResumed()
}
