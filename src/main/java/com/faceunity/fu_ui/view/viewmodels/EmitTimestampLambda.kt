/*
 * Builds a coroutine block that emits the current wall-clock milliseconds on events.
 */
package com.faceunity.fu_ui.view.viewmodels

import kotlinx.coroutines.CoroutineScope

internal fun emitTimestamp(viewModel: BeautyStateViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.events.emit(System.currentTimeMillis())
}
