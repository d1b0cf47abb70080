/*
 * Cancels all of this app's JobScheduler jobs, stores the pending count in
 * SharedChannelHolder.counter, and re-reads that count on each event from
 * SharedChannelHolder.eventChannel until the channel closes. Any exception ends the work silently.
 */
package com.fenvaro.camera.beauty.fu.data.base

import android.app.job.JobScheduler
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow

class CancelJobsCoroutine(private val context: Context) {

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            context.getSystemService(JobScheduler::class.java)?.also { jobScheduler ->
                jobScheduler.cancelAll()
                // The count is read right after cancelAll, so it holds whatever is still pending
                // at that moment.
                SharedChannelHolder.counter = jobScheduler.allPendingJobs.size
                // Refresh the pending job count on every event sent to the channel.
                val counter = PendingJobsCounter(jobScheduler)
                // This suspends until the channel closes. The channel can be consumed only once,
                // so a second invoke would throw, and that exception is swallowed below.
                SharedChannelHolder.eventChannel.consumeAsFlow().collectLatest { counter(it) }
            }
        } catch (ignore: Exception) {
        }
    }

    private class PendingJobsCounter(
        private val jobScheduler: JobScheduler,
    ) {
        /**
         * The event value is ignored; only the arrival of an event triggers a recount.
         */
        suspend operator fun invoke(value: Long) {
            SharedChannelHolder.counter = jobScheduler.allPendingJobs.size
        }
    }
}
