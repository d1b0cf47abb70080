package helper

import android.content.Context
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.faceunity.fu_ui.view.ObjectDelegate

/**
 * Inflates a view's layout off the main thread; on the main thread the inflated root is added to
 * the parent and handed on, held by an ObjectDelegate (CountDownView's digits).
 */
class ViewModelProviderHelper(val context: Context, val kind: Int) {
    fun providerViewModelDelegate(resId: Int, parent: ViewGroup, onBound: (ObjectDelegate) -> Unit) {
        AsyncLayoutInflater(context).inflate(resId, parent) { view, _, root ->
            root?.addView(view)
            onBound(ObjectDelegate(view))
        }
    }
}
