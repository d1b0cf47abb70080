/*
 * Feeds one RecyclerView with aspect-ratio icons and picks the holder, layout and item cast by the
 * mode fixed in the constructor. A row shows its AspectRatio's selected icon when its position
 * equals selectedIndex and the normal icon otherwise. Callers therefore change selectedIndex and
 * previousIndex and then notify the two rows, or call refresh. In modes 1 and 2, host is handed to
 * the holders it creates.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.editor.AspectRatio
import app.image.holder.CropRatioItem
import com.fenvaro.lib.photos.editor.view.CropFragment
import com.fenvaro.lib.photos.editor.view.FilterItemViewHolder
import com.fenvaro.lib.photos.editor.view.RatioFragment
import com.fenvaro.lib.photos.editor.view.RatioViewHolder

/**
 * One adapter serves three lists, picked by the constructor: mode 0 for aspect-ratio icons, mode 1
 * for the crop CropRatioItem list, and mode 2 for the ratio fragment.
 */
class EditorOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set only in the constructors; the value 0, 1 or 2 decides how data and host are cast in
     * every callback.
     */
    val mode: Int

    /**
     * Holds an Array<AspectRatio> in modes 0 and 2 and an ArrayList<CropRatioItem> in mode 1. It
     * may be null, which counts as empty.
     */
    @JvmField var data: Any? = null
    val inflater: LayoutInflater

    /**
     * -1 means no row is highlighted. Mode 0 leaves it at 0, so the first icon starts selected.
     */
    @JvmField var selectedIndex: Int = 0
    /**
     * Must be a CropFragment in mode 1 and a RatioFragment in mode 2 before views are created,
     * because onCreateViewHolder casts it to those types. In mode 0, RadioIconViewHolder reads it
     * as a BorderEditFragment.
     */
    @JvmField var host: Fragment? = null
    /**
     * The last row that held the selection, kept so that row can be redrawn without the highlight.
     */
    @JvmField var previousIndex: Int = 0

    /**
     * @param context      The context
     * @param aspectRatios The data set
     */
    constructor(context: Context, aspectRatios: Array<AspectRatio>) : super() {
        mode = 0
        data = aspectRatios
        inflater = LayoutInflater.from(context)
        context.resources.getDimensionPixelOffset(2131165525)
    }

    /**
     * @param host    The fragment handling the clicks
     * @param context The context
     * @param items   The data set
     */
    constructor(host: RatioFragment?, context: Context, items: Array<AspectRatio>?) : super() {
        mode = 2
        this.host = host
        selectedIndex = -1
        previousIndex = -1
        inflater = LayoutInflater.from(context)
        data = items
    }

    /**
     * @param cropFragment The fragment handling the clicks
     * @param context      The context
     * @param list         The data set
     */
    constructor(cropFragment: CropFragment?, context: Context, list: ArrayList<CropRatioItem>?) : super() {
        mode = 1
        host = cropFragment
        data = ArrayList<CropRatioItem>()
        selectedIndex = -1
        previousIndex = -1
        inflater = LayoutInflater.from(context)
        data = list
    }

    /** Draws every row again, after the selection was set. */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Null data yields 0 rows, so onBindViewHolder is never called with null data and its
        // non-null casts in modes 1 and 2 hold.
        when (mode) {
            0 -> {
                val items = data as Array<AspectRatio>?
                return if (items != null && items.isNotEmpty()) items.size else 0
            }

            1 -> {
                val list = data as ArrayList<*>?
                return if (list != null) list.size else 0
            }

            else -> {
                val items = data as Array<AspectRatio>?
                return if (items != null) items.size else 0
            }
        }

    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val viewHolder: RecyclerView.ViewHolder
        when (mode) {
            0 -> {
                view = inflater.inflate(2131558552, container, false)
                viewHolder = RadioIconViewHolder(this, view)
            }
            1 -> {
                // Modes 1 and 2 inflate the same row layout but wrap it in different holders.
                view = inflater.inflate(2131558628, container, false)
                viewHolder = FilterItemViewHolder(host as CropFragment, view)
            }
            else -> {
                view = inflater.inflate(2131558628, container, false)
                viewHolder = RatioViewHolder(host as RatioFragment, view)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                holder as RadioIconViewHolder
                val items = data as Array<AspectRatio>?
                if (items != null) {
                    val entity = items[position]
                    // For example, with selectedIndex 2, row 2 shows resSelectIconId and every
                    // other row shows resIconId.
                    if (selectedIndex == position) {
                        holder.icon.setImageResource(entity.resSelectIconId)
                    } else {
                        holder.icon.setImageResource(entity.resIconId)
                    }

                }
            }
            1 -> {
                holder as FilterItemViewHolder
                val list = data as ArrayList<CropRatioItem>
                // Each CropRatioItem must carry an aspectRatio; a null one throws here.
                val ratio = list[position].aspectRatio!!
                if (selectedIndex == position) {
                    // Binding the selected row also records it in previousIndex, so previousIndex
                    // follows the row shown as selected.
                    previousIndex = selectedIndex
                    holder.imageView.setImageResource(ratio.resSelectIconId)
                } else {
                    holder.imageView.setImageResource(ratio.resIconId)
                }
            }
            else -> {
                holder as RatioViewHolder
                val items = data as Array<AspectRatio>
                val entity = items[position]
                if (selectedIndex == position) {
                    previousIndex = selectedIndex
                    holder.thumbnail.setImageResource(entity.resSelectIconId)
                } else {
                    holder.thumbnail.setImageResource(entity.resIconId)
                }

            }
        }
    }
}
