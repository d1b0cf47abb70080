package styleheader

import android.view.View

/** The style panel's header, inflated from its reset stub: its root view. */
class StyleHeaderBinding(@JvmField val root: View)
