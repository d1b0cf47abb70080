package collage

import templateres.R

/**
 * View ids of the collage template screens.
 */
object Ids {
    /** The template home's fragment container. */
    @JvmField
    val fragmentContainer = R.id.fragment_container
}
