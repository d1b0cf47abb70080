package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class TimestampVEmitterAlt(
    private val viewModel: MakeupViewModel
) : suspend (CoroutineScope) -> Unit {
  /** As the clear cells launch it, a coroutine block (its continuation unused). */
  constructor(viewModel: MakeupViewModel, continuation: Continuation<*>?) : this(viewModel)

  /**
   * Emits current epoch milliseconds, so two calls within one millisecond emit equal values.
   */
  override suspend operator fun invoke(scope: CoroutineScope) {
    viewModel.faceParamsState.emit(System.currentTimeMillis())
  }
}
