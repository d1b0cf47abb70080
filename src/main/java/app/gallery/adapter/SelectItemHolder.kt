/*
 * Holds the thumbnail and text label for one item of a MixedItemAdapter. Clicks delivered to it
 * are forwarded, with the holder's current adapter position, to the adapter's listener.
 */
package app.gallery.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView.ViewHolder as y0_2

import app.editor.adapter.MixedItemAdapter

import o5.SelectionListener
import com.fenvaro.photos.gallery.simple.R

class SelectItemHolder(
    val adapter: MixedItemAdapter,
    view: View
) : y0_2(view), View.OnClickListener {

    val thumbnail: ImageView = view.findViewById(R.id.thumbnail_iv)
    val label: TextView = view.findViewById(2131362184)

    override fun onClick(view: View?) {
        if (view != null) {
            val idx = bindingAdapterPosition
            // The adapter's listener must be a SelectionListener, or this cast throws.
            val fragmentSelectListener = adapter.listener as SelectionListener
            fragmentSelectListener.onItemClick(view, idx)
        }
    }
}
