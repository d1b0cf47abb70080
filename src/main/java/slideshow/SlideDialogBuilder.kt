/*
 * Builds a single-choice dialog of slideshow intervals of 1, 2, 3, 5 or 10 seconds over the stored
 * SlideSetting. Tapping an item writes it to the setting at once, and OK passes that same setting
 * to listener.
 */
package slideshow

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenvaro.photos.gallery.simple.R

/** The dialog that asks for the slideshow's interval before it starts. */
class SlideDialogBuilder(context: Context) {
    var listener: SlideSettingListener? = null

    private val setting = SlideSetting.get(context)!!
    private val seconds = intArrayOf(1, 2, 3, 5, 10)

    val dialog: AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.gallery_slideshow)
        .setSingleChoiceItems(
            seconds.map { context.resources.getQuantityString(R.plurals.gallery_slideshow_seconds, it, it) }.toTypedArray(),
            seconds.indexOfFirst { it * 1000L == setting.interval }
        ) { _, which -> setting.interval = seconds[which] * 1000L }
        .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onSettingSelected(setting) }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}
