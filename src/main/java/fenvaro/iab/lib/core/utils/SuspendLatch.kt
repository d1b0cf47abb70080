package fenvaro.iab.lib.core.utils

import kotlinx.coroutines.sync.Mutex

class SuspendLatch {

    val mutex = Mutex(true)

    var active = true

    /**
     * Suspends the current coroutine until [close] is called.
     * Once [close] is called, all current and future callers of [acquire]
     * will be immediately resumed.
     */
    suspend fun acquire() {
        if (active) {
            mutex.lock() // suspend here until the mutex is unlocked
            // Unlocking right after acquiring passes the lock on, so each waiting caller resumes
            // in turn.
            mutex.unlock(null) // then unlock it
        }
    }

    /**
     * Open a single-use latch, immediately releasing all currently suspended
     * and future calls to acquire. Irreversible.
     */
    fun close() {
        if (active) {
            // The re-check under the lock makes the unlock run only once when close calls race.
            synchronized(this) {
                if (active) {
                    active = false
                    mutex.unlock(null) // unlock
                }
            }
        }
    }
}
