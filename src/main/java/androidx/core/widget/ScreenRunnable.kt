package androidx.core.widget

import com.faceunity.fu_ui.view.CameraFragment

/**
 * The app's runnables by kind. Kind 16, posted on CameraFragment's root once its view is made:
 * the screen is laid out for the stored ratio, without animation. Other kinds do nothing here.
 */
class ScreenRunnable(@JvmField val x: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            16 -> {
                val fragment = x as CameraFragment
                fragment.updateLayoutForScaffold(fragment.mainViewModel.aspectRatio.value.first, false)
            }
        }
    }
}
