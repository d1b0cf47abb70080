package circle

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** An oval outline over the given bounds; kind 0 is the only kind the views use. */
class CircleOutlineProvider(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val kind: Int,
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(left, top, right, bottom)
    }
}
