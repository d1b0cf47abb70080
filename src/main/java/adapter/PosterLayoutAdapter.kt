/*
 * Holds the poster templates and which one is chosen: a tap stores the chosen position and the one
 * before it, redraws both rows, then passes the position and template to the collage panel. The
 * caller must set mLayoutInflater, and for thumbnails and taps requestBuilder and collageFragment,
 * before the list shows.
 */
package adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.PosterCollageFragment
import layout.PosterLayoutItem

/**
 * The poster collage panel's list of templates: each row shows its poster's thumbnail, framed on
 * the chosen one (notifyNewSrcPosition; notifyOldSrcPosition is the one before). A tap while the
 * panel shows chooses the row through the panel's selectItem.
 */
class PosterLayoutAdapter : RecyclerView.Adapter<PosterLayoutAdapter.Holder>() {
    var notifyNewSrcPosition = 0
    var notifyOldSrcPosition = 0
    var layoutList = ArrayList<PosterLayoutItem>()
    var isPanelVisible = true
    var normalTextColor = 0
    var selectedTextColor = 0
    var roundRadius = 0
    var mContext: Context? = null
    var isNewMultiple = false
    /**
     * Reading it before it is set throws, so rows can't be made until then.
     */
    lateinit var mLayoutInflater: LayoutInflater
    /**
     * While null, rows show no thumbnail.
     */
    var requestBuilder: RequestBuilder<Drawable>? = null
    var collageFragment: PosterCollageFragment? = null
    /**
     * These two names are delegates of the fields above, so writing either name changes the same
     * value.
     */
    var selectedPosition by this::notifyNewSrcPosition
    var previousPosition by this::notifyOldSrcPosition
    val items get() = layoutList

    override fun getItemCount(): Int = layoutList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(mLayoutInflater.inflate(R.layout.editor_poster_layout_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val poster = layoutList[position].poster
        requestBuilder?.load(poster?.thumbPath)?.into(holder.image)
        // Row 0 is shown chosen until a tap or a caller sets another position.
        holder.selected.visibility = if (position == notifyNewSrcPosition) View.VISIBLE else View.GONE
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val image: AppCompatImageView = view.findViewById(R.id.poster_layout_image)
        val selected: View = view.findViewById(R.id.poster_layout_selected)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val position = bindingAdapterPosition
            val fragment = collageFragment
            // Taps do nothing while the panel is hidden or no fragment is set.
            if (position == RecyclerView.NO_POSITION || fragment == null || !isPanelVisible) return
            // The old position must be saved before the new one overwrites it, or the old row
            // would not be redrawn without its frame.
            notifyOldSrcPosition = notifyNewSrcPosition
            notifyNewSrcPosition = position
            notifyItemChanged(notifyOldSrcPosition)
            notifyItemChanged(position)
            fragment.selectItem(position, layoutList[position])
        }
    }
}
