package app.media.dispatch

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The ads code's shared executors: backgroundExecutor loads ads off the main thread; executor runs the network monitor's tasks. */
object AdExecutors {
    @JvmField
    val backgroundExecutor: Executor = Executors.newCachedThreadPool()

    @JvmField
    val executor: Executor = Executors.newSingleThreadExecutor()
}
