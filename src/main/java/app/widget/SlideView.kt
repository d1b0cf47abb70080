package app.widget

import android.view.View

/**
 * A view slid up or down by an offset, which each slide reports to its listener; ModeAnimatorListener
 * mode 10 puts it back at rest when its animation ends.
 */
class SlideView(val view: View, private val listener: (Float) -> Unit) {
    fun slide(offset: Float) {
        listener(offset)
    }
}
