package app.dispatch

import android.graphics.BitmapFactory
import app.gift.GiftEntry
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

/** Runs one of several small tasks on [target] with [arg], chosen by [kind]. */
class BooleanRunnable(val kind: Int, val target: Any, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                // The gift's icon is downloaded: the view shows it and swings.
                val view = target as GiftSwitchView
                val bitmap = BitmapFactory.decodeFile((arg as GiftEntry).localPath) ?: return
                view.setImageBitmap(bitmap)
                view.startAnimation(view.loopAnimation)
            }
        }
    }
}
