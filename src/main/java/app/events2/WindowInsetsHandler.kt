package app.events2

import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import app.notch.AppHelper
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.faceunity.fu_ui.view.CaptureFragment

class WindowInsetsHandler(
    val target: Any,
    val mode: Int
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets?): WindowInsets? {
        // With mode 0 the target must be an EditorSettingActivity, and with any other mode a
        // CaptureFragment, or the cast throws. Both branches return the insets unchanged.
        return when (mode) {
            0 -> {
                val activity = target as EditorSettingActivity
                // The inset and navigation bar height are read but not applied.
                if (windowInsets != null) {
                    val i = windowInsets.systemWindowInsetBottom

                    val identifier =
                        activity.resources.getIdentifier("config_showNavigationBar", "bool", "android")
                    // getIdentifier returns 0 for a missing resource, so the height is only read
                    // when the flag exists.
                    if (identifier != 0) {
                        val identifier2 =
                            activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                        activity.resources.getDimensionPixelSize(identifier2)
                    }
                }
                windowInsets
            }
            else -> {
                val fragment = target as CaptureFragment
                val layoutParams =
                    fragment.binding.root.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = AppHelper.getNavigationBarHeight(fragment.activity)
                // The params are reassigned so the new bottom margin takes effect.
                fragment.binding.root.layoutParams = layoutParams
                windowInsets
            }
        }
    }
}
