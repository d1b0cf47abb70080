package app.workers

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The workers the crash metadata is written on: one thread for the disk. */
class WorkerPool {
    @JvmField
    val diskWorker: ExecutorService = Executors.newSingleThreadExecutor()
}
