package compat

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

/**
 * Window layout settings that exist only on newer platforms.
 */
object LayoutParamsCompat {
    /** Lets the window draw into the display cutout on the short edges (API 28). */
    @RequiresApi(Build.VERSION_CODES.P)
    fun applyCutoutMode(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
