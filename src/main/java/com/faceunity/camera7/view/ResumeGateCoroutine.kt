/*
 * Shows an ad only once the host fragment is resumed. The gate takes the launch path at once when
 * the fragment is already resumed and no main-thread dispatch is needed; otherwise it waits
 * through withStateAtLeast. Either path ends by running ShowAdCoroutine inside a child coroutine
 * scope.
 */
package com.faceunity.camera7.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.withStateAtLeast
import coroutines.ScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.coroutineContext

internal class ResumeGateCoroutine(
    private val host: EffectTabFragment,
) : suspend (ScopeProvider) -> Unit {
    override suspend fun invoke(scope: ScopeProvider) {
        val lifecycle = host.lifecycle
        val targetState = Lifecycle.State.RESUMED
        val dispatcher = Dispatchers.Main.immediate
        val condition = dispatcher.isDispatchNeeded(coroutineContext)
        // Runs at once when already resumed and no dispatch is needed, otherwise waits for RESUMED
        if (!condition) {
            val currentState = lifecycle.currentState
            if (currentState == Lifecycle.State.DESTROYED) {
                // A destroyed lifecycle never reaches RESUMED, so throwing here ends the caller
                // instead of leaving it waiting.
                throw LifecycleDestroyedException()
            }
            // RESUMED is the highest state, so this holds only when the fragment is resumed.
            if (currentState.compareTo(targetState) >= 0) {
                LaunchAdCoroutine(host)(scope)
                return
            }
        }
        val onResume = ResumeCallback(host)
        lifecycle.withStateAtLeast(targetState) { onResume() }
    }
}

internal class LaunchAdCoroutine(
    private val host: EffectTabFragment,
) : suspend (ScopeProvider) -> Unit {
    override suspend fun invoke(scope: ScopeProvider) {
        coroutineScope { ShowAdCoroutine(host)(this) }
    }
}

internal class ResumeCallback(
    private val host: EffectTabFragment,
) : () -> Unit {
    override fun invoke() {
        // The withStateAtLeast block is not suspending, so runBlocking bridges to the suspend
        // launch and blocks the main thread until it returns.
        runBlocking { LaunchAdCoroutine(host)(this) }
    }
}
