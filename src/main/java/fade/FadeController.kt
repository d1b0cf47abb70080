package fade

import android.graphics.drawable.Drawable

/** Fades a drawable: AnimationUpdater kind 5 sets its alpha and the progress each frame. */
class FadeController(val fadeTarget: Drawable) {
    var fadeProgress = 0f
}
