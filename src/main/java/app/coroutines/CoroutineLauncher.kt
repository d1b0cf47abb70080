package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs a job handed to it (a filter's lookup-table load) on a background coroutine; the caller
 * goes on without waiting.
 */
object CoroutineLauncher {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun execute(job: Runnable) {
        scope.launch { job.run() }
    }
}
