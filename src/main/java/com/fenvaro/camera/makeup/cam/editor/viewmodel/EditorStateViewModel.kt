/*
 * Keeps one nullable state value, starting at null, and exposes it to observers only as a
 * read-only StateFlow.
 */
package com.fenvaro.camera.makeup.cam.editor.viewmodel

import com.fenvaro.camera.makeup.commonui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EditorStateViewModel : BaseViewModel() {
    private val state = MutableStateFlow<Any?>(null)
    val stateFlow: StateFlow<Any?> = state
}
