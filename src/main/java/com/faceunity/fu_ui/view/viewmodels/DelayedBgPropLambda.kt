/*
 * Builds a coroutine block that waits 100 ms, then publishes the request as a BgPropItem on
 * effectFlow.
 */
package com.faceunity.fu_ui.view.viewmodels

import request.EffectRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal fun showBgPropDelayed(
    viewModel: FaceUnityViewModel,
    bgPropBean: EffectRequest
): suspend CoroutineScope.() -> Unit = {
    delay(100)
    viewModel.effectFlow.value = BgPropItem(bgPropBean)
}
