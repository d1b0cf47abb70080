package motion

import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.TransitionSet

/**
 * The detail screen's shared-element transition (kind 0): the thumbnail's bounds, transform and
 * image matrix move into the page together.
 */
class DetailTransition(val kind: Int) : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(ChangeImageTransform())
    }
}
