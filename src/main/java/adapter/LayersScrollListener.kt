package adapter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

/** The layer list's scrolling: while the list is dragged no layer thumbnail loads start, and they resume when it settles. */
class LayersScrollListener(private val activity: Activity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (activity.isDestroyed) return
        val glide = com.bumptech.glide.Glide.with(activity)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) glide.pauseRequests() else glide.resumeRequests()
    }
}
