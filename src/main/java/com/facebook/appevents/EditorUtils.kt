package com.facebook.appevents

import android.content.Context

/**
 * Unit conversions for the editor's widgets.
 */
object EditorUtils {

    /** Converts density-independent pixels to pixels with the screen's density. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }
}
