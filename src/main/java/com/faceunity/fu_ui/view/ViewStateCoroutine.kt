/*
 * Clears the lens button's selection and recomputes its visibility. The camera must be a
 * CameraSessionImpl or the cast throws. A missing zoom controller counts as zoom 1.0, which hides
 * the button.
 */
package com.faceunity.fu_ui.view

import android.view.View
import camera.CameraSession as CameraRenderer
import camera.CameraSessionImpl as CameraRendererImpl
import kotlinx.coroutines.CoroutineScope

class ViewStateCoroutine(
    private val fragment: CameraFragment,
    private val camera: CameraRenderer,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        fragment.binding.lensButton.isSelected = false
        // Only shown without a pending menu and when zoomed in
        fragment.binding.lensButton.setVisibility((if (fragment.pendingMenuType == CameraMenuType.None && ((camera as CameraRendererImpl).zoomController?.currentZoom() ?: 1.0f) > 1.0f) View.VISIBLE else View.GONE))
    }
}
