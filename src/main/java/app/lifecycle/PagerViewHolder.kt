package app.lifecycle

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/** A page of [PagerAdapterBase]: an empty frame, with an id of its own, that the page's fragment view goes into. */
class PagerViewHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container) {
    companion object {
        fun create(parent: ViewGroup): PagerViewHolder {
            val container = FrameLayout(parent.context)
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container.id = ViewCompat.generateViewId()
            container.isSaveEnabled = false
            return PagerViewHolder(container)
        }
    }
}
