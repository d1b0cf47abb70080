package insets

import android.view.View
import android.view.WindowInsets
import com.faceunity.fu_ui.view.CaptureFragment

/**
 * A screen's window insets, by kind. Kind 1, CaptureFragment's root: its bottom is padded by the
 * navigation bar, so the menu bar stays above it.
 */
class InsetsListener(val target: Any, val kind: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        if (kind == 1) {
            (target as CaptureFragment).binding.root.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
        }
        return insets
    }
}
