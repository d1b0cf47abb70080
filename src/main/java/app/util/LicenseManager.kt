package app.util

import android.view.View

object LicenseManager {

    /**
     * Puts a view that an item animation moved or faded back at full alpha with no translation.
     */
    @JvmStatic
    fun resetView(view: View) {
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
    }
}
