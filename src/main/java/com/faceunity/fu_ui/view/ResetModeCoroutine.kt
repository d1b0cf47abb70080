/*
 * Switches the fragment's render kit to image input: it passes InputTextureType.IMAGE to a, then
 * InputBufferType.IMAGE to j.
 */
package com.faceunity.fu_ui.view

import enums.InputBufferType
import enums.InputTextureType
import kotlinx.coroutines.CoroutineScope

class ResetModeCoroutine(private val fragment: CaptureFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        fragment.renderKit.a(InputTextureType.IMAGE)
        fragment.renderKit.j(InputBufferType.IMAGE)
    }
}
