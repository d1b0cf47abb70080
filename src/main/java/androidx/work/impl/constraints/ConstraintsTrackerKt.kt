/*
 * Starts a coroutine that builds one constraint-state flow from each tracker that applies to the
 * work spec, merges them into a single flow, drops repeated states and hands each new state to the
 * listener through a kind 0 StateCollector.
 */
package androidx.work.impl.constraints

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

internal val TAG = Logger.tagWithPrefix("WorkConstraintsTracker")

internal const val DELAY_MILLIS: Long = 1000

internal fun ConstraintsTracker.listenToConstraints(
    workSpec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: ConstraintListener
): Job {
    // The scope runs on this job, so cancelling the returned job stops the tracking and the
    // collection.
    val job = Job()

    val scope = CoroutineScope(job + dispatcher)

    scope.launch {
        val flows = trackers
            .filter { it.appliesTo(workSpec) }
            .map { it.track(workSpec.constraints) }
            .toList()
            .toTypedArray()

        CombinedConstraintsFlow(flows, 0)
            .distinctUntilChanged()
            .collect(StateCollector(0, listener, workSpec))
    }

    return job
}
