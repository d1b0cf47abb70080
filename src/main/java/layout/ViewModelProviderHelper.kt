package layout

import android.content.Context
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import inflate.InflateCallback
import inflate.InflateListener

/**
 * Inflates a view's layout off the main thread (AsyncLayoutInflater) and hands the inflated view
 * to the callback on the main thread, which adds it and binds its children (CameraBottomView's
 * bar: MultiTypeCallback kind 21).
 */
class ViewModelProviderHelper(val context: Context, val kind: Int) {
    fun inflate(resId: Int, parent: ViewGroup?, callback: InflateCallback) {
        AsyncLayoutInflater(context).inflate(resId, parent) { view, _, _ -> callback.bindView(view) }
    }

    /** The same for a listener that takes the inflated root (the toolbar's "more" popup). */
    fun inflate(resId: Int, parent: ViewGroup?, listener: InflateListener) {
        AsyncLayoutInflater(context).inflate(resId, parent) { view, _, _ -> listener.onInflated(view) }
    }
}
