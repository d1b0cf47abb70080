package inflate

import android.view.View

/** Hears a layout inflated off the main thread, with its root view (the "more" popup's StoreTask kind 10). */
interface InflateListener {
    fun onInflated(view: View)
}
