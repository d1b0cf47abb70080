package cutoutres

import templateres.R

/**
 * View ids of the cutout background screens.
 */
object ResId {
    /** The browse screen's fragment container. */
    @JvmField
    val fragment_container = R.id.fragment_container
}
