/*
 * For mode 0, prepares the target transition and notifies the given one, which must not be null;
 * other modes hide the target binding's preview view.
 */
package app.animation

import android.view.View
import com.faceunity.fu_ui.view.J_2

class TransitionAction(val target: Any, val mode: Int) : TransitionListener() {

    override fun onTransition(transition: AnimatedTransition?) {
        when (mode) {
            0 -> {
                (target as AnimatedTransition).prepare()
                transition!!.notifyTransition(this)
            }
            else-> {
                ((target as J_2)).binding.previewShapeBlack.visibility = View.INVISIBLE
            }
        }
    }
}
