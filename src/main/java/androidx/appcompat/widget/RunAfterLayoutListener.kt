package androidx.appcompat.widget

import android.view.View
import android.view.ViewGroup
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import databinding.PreviewBinding
import tasks.WatermarkPost

/**
 * A layout listener that runs, once its view is laid out, what its caller would have run at once:
 * 2 fits the preview's bottom bar under the new watermark (as WatermarkAdapter does for a view
 * already laid out), 3 the camera bottom view's layout-dependent setup. It removes itself first;
 * registered through a function reference (WatermarkAdapter), it stays and runs on each layout.
 */
class RunAfterLayoutListener(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        view.removeOnLayoutChangeListener(this)
        when (kind) {
            2 -> {
                val binding = target as PreviewBinding
                val adaptedTop = binding.root.height - binding.bottomBar.height - bottomMargin(binding.bottomBar)
                val adaptedBottom = binding.titleBar.height + topMargin(binding.titleBar)
                val markTop = binding.root.height - adaptedBottom + view.height + bottomMargin(view)
                if (adaptedBottom > adaptedTop) {
                    binding.bottomBar.post(WatermarkPost(binding, markTop, 3)::run)
                }
            }
            3 -> (target as CameraBottomView).onLayoutReady()
        }
    }

    private fun topMargin(view: View): Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

    private fun bottomMargin(view: View): Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
}
