package inflate

import android.view.View

/** Binds a view just inflated into its host (MultiTypeCallback's kinds for the camera's bottom and zoom views). */
interface InflateCallback {
    fun bindView(view: View)
}
