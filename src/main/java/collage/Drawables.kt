package collage

import templateres.R

/**
 * Drawable resources of the collage template screens.
 */
object Drawables {
    /** The up arrow of the template home's action bar. */
    @JvmField
    val actionBarIcon = R.drawable.collage_template_ic_back
}
