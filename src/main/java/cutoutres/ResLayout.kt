package cutoutres

import templateres.R

/**
 * Layouts of the cutout background screens.
 */
object ResLayout {
    /** The browse screen: one fragment container. */
    @JvmField
    val activity_background_browse = R.layout.activity_background_browse
}
