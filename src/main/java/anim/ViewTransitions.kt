package anim

import android.view.View

/**
 * Slides a bottom panel in or out over its own height. The callback hears true once the slide
 * has ended; a panel slid out is left GONE and back in place.
 */
object ViewTransitions {
    @JvmStatic
    fun show(view: View, onEnd: (Boolean) -> Any?) {
        view.visibility = View.VISIBLE
        view.translationY = view.height.toFloat()
        view.animate().translationY(0f).setDuration(250L).withEndAction { onEnd(true) }.start()
    }

    @JvmStatic
    fun hide(view: View, onEnd: (Boolean) -> Any?) {
        view.animate().translationY(view.height.toFloat()).setDuration(250L).withEndAction {
            view.visibility = View.GONE
            view.translationY = 0f
            onEnd(true)
        }.start()
    }
}
