/*
 * Resets the view model's base state by emitting null into its baseState flow.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlinx.coroutines.CoroutineScope

class BaseStateResetEmitter(
    private val viewModel: MakeupViewModel
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    viewModel.baseState.emit(null)
  }
}
