package indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A progress indicator, redrawn as its progress is set. */
class ProgressIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var fraction = 0f

    fun setProgress(progress: Float) {
        fraction = progress
        invalidate()
    }
}
