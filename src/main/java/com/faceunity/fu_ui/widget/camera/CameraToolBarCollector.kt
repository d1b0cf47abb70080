/*
 * Launches two coroutines in the given scope: one collects the preferences view model's
 * selected-filter flow and the other its beauty-levels flow, each into a StickerDao built from the
 * view with tag 0 or 1. Either coroutine ends without collecting when the view model or its flow
 * is null.
 */
package com.faceunity.fu_ui.widget.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CameraToolBarCollector(
    private val view: CameraToolBarView,
) {

    /**
     * Returns as soon as both launches are made; the two collections then run concurrently for as
     * long as the scope lives.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { PrimaryFlowCollector(view).collect() }
        scope.launch { SecondaryFlowCollector(view).collect() }
    }

    class PrimaryFlowCollector(
        private val view: CameraToolBarView,
    ) {
        suspend fun collect() {
            // The view model is read once at start, so a view model that appears later is never
            // collected.
            val viewModel = view.peekUserPreferences() ?: return
            val selectedFilterFlow = viewModel.selectedFilter ?: return

            selectedFilterFlow.collect(
                StickerDao(view, 0)
            )
        }
    }

    class SecondaryFlowCollector(
        private val view: CameraToolBarView,
    ) {
        suspend fun collect() {
            val viewModel = view.peekUserPreferences() ?: return
            val intensityFlow = viewModel.beautyLevels ?: return

            intensityFlow.collect(
                StickerDao(view, 1)
            )
        }
    }
}
