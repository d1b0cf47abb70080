/*
 * Handles taps on one layout thumbnail of a CollageAdapter. A tap records the position as selected
 * and looks up the FreeLayout stored for it. It then highlights that position in the
 * LayoutsFragment's centerAdapter and applies the layout to the activity's collage layer.
 */
package app.editor.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.collection.SparseArrayCompat
import com.fenvaro.lib.photos.editor.view.LayoutsFragment
import app.editor.free.FreeLayout
import collage.CollageAdapter

class ThumbnailViewHolder(
    val adapter: CollageAdapter,
    view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener {

    val thumbnail = view.findViewById<ImageView>(2131362747)
    val title = view.findViewById<AppCompatTextView>(2131362748)
    val container = view.findViewById<LinearLayoutCompat>(2131362746)

    init {
        view.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val pos = bindingAdapterPosition
        // -1 is the unbound position.
        if (pos == -1)
            return
        // selectedPosition is updated before the null checks, so it changes even when the host or
        // item is missing.
        adapter.selectedPosition = pos
        val data = adapter.items as SparseArrayCompat<*>
        // Positions map to keys through keyAt, so pos must be below the array size; for example,
        // keys 0, 3 and 7 with pos 1 read the layout under key 3.
        val item = data.get(data.keyAt(pos)) as FreeLayout?
        val layoutsFragment = adapter.listener as LayoutsFragment?
        if (layoutsFragment == null || item == null) {
            return
        }
        val centerAdapter = layoutsFragment.centerAdapter
        if (centerAdapter != null) {
            centerAdapter.selectedPosition = pos
            centerAdapter.notifyItemChanged(pos)
            // previousPosition is not updated here, so the second refresh covers whatever row it
            // already held.
            centerAdapter.notifyItemChanged(centerAdapter.previousPosition)
        }
        val layoutIndex = layoutsFragment.editorCallback!!.activity.layoutIndex
        val callBack = layoutsFragment.editorCallback
        if (callBack != null) {
            val activity = callBack.activity
            val photos = activity.collageLayer
            if (photos != null) {
                // layoutIndex is updated only when a collage layer exists, together with applying
                // the layout.
                activity.layoutIndex = pos
                photos.apply(item)
            }
        }

    }
}
