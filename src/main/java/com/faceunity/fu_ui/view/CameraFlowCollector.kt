package com.faceunity.fu_ui.view

import android.widget.Toast
import androidx.core.view.WindowInsetsControllerCompat
import com.faceunity.fu_ui.view.viewmodels.BeautyUiMessages
import kotlinx.coroutines.flow.FlowCollector

/**
 * CameraFragment's collectors of its preview view model, by kind. Kind 5, the layout for the
 * ratio (a null one does nothing): a translucent status or navigation bar gets light icons and an
 * opaque one dark icons, as the capture preview sets them. Kind 6, the beauty state: the menu it
 * opens (StateCollector kind 6). Kind 7, the renderer's messages: shown as a toast.
 */
class CameraFlowCollector(val target: CameraFragment, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            5 -> {
                val scaffold = value as PreviewScaffold? ?: return
                val window = target.activity?.window ?: return
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                controller.isAppearanceLightStatusBars = !scaffold.isStatusBarTranslucent
                controller.isAppearanceLightNavigationBars = !scaffold.isNaviBarTranslucent
            }
            6 -> StateCollector(target, 6).emit(value)
            else -> Toast.makeText(target.requireContext(), (value as BeautyUiMessages).text, Toast.LENGTH_SHORT).show()
        }
    }
}
