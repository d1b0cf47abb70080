package display

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

// Window attributes for screens drawn edge to edge.
object WindowAttributesHelper {
    /**
     * Lets the content extend into the display cutout on the short edges; the caller assigns the
     * attributes back to the window.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    @JvmStatic
    fun configure(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
