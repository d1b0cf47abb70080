package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlinx.coroutines.CoroutineScope

class FaceParamsTimestampEmitterAlt(
    private val viewModel: MakeupViewModel
) {
  /**
   * Emits current epoch milliseconds, so two calls within one millisecond emit equal values.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    viewModel.faceParamsState.emit(System.currentTimeMillis())
  }
}
