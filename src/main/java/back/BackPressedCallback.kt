package back

import androidx.activity.OnBackPressedCallback
import com.fenvaro.photos.gallery.common.lib.ui.picker.AlbumPickerFragment

/**
 * Back press of a screen, chosen by kind; off until the screen turns it on. Kind 6, the picker's
 * album grid: while its child media picker is shown, back leaves it for the album grid.
 */
class BackPressedCallback(val target: Any, val kind: Int) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        if (kind == 6) (target as AlbumPickerFragment).exitSelectMode()
    }
}
