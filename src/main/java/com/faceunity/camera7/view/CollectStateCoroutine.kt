/*
 * Collects the view model's state flow only while the host fragment is at least RESUMED and hands
 * each value to a collector tied to the host; flowWithLifecycle cancels collection below RESUMED
 * and restarts it on return.
 */
package com.faceunity.camera7.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.faceunity.fu_ui.view.viewmodels.BeautyStateViewModel
import coroutines.ScopeProvider

internal class CollectStateCoroutine(
    private val host: EffectTabFragment,
) : suspend (ScopeProvider) -> Unit {
    override suspend fun invoke(scope: ScopeProvider) {
        val tabVM: BeautyStateViewModel = host.viewModel
        val lifecycle = host.lifecycle
        val targetState = Lifecycle.State.RESUMED
        val lifecycle2 = tabVM.state.flowWithLifecycle(lifecycle, targetState)
        val dispatchingCollector = androidx.lifecycle.DispatchingCollector(host, 13)
        lifecycle2.collect(dispatchingCollector)
    }
}
