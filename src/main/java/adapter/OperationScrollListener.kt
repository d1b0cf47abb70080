package adapter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

/** The operation bar's scrolling: while the bar is dragged its parents don't take the touch. */
class OperationScrollListener(private val activity: Activity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
    }
}
