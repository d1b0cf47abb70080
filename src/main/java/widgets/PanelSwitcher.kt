package widgets

import android.view.View
import anim.ViewTransitions

/** Slides a capture panel in (RadioCheckListener kind 0, a mode's tab). */
object PanelSwitcher {
    fun show(view: View) = ViewTransitions.show(view) {}
}
