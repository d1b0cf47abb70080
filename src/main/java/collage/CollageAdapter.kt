package collage

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.MenuViewHolder
import app.editor.adapter.BackgroundCategoryViewHolder
import app.editor.adapter.ThumbnailViewHolder
import groups.BackgroundGroup
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.CutoutFragment
import effect.EffectLayerData
import shape.BorderItem
import shape.ShapeGroup

/**
 * One adapter for four horizontal lists, picked by kind: 0 the cutout tool's shape-group titles
 * (items: ShapeGroup), 1 the background tool's categories (BackgroundGroup), 2 the layouts tool's
 * free layouts (a SparseArrayCompat of EffectLayerData) and 3 the collage menu (a SparseArrayCompat
 * of BorderItem). listener is the fragment that owns the list.
 */
class CollageAdapter(val kind: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: Any? = null
    var selectedPosition = 0
    var previousPosition = 0
    var listener: Any? = null
    var context: Context? = null
    lateinit var inflater: LayoutInflater
    var requestBuilder: RequestBuilder<Drawable>? = null

    /** Moves the highlight to position (-1 for none) and redraws the old and the new row. */
    fun selectItem(position: Int) {
        previousPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
    }

    /** Puts item under key in the collage menu and redraws its row. */
    fun replaceItem(key: Int, item: BorderItem) {
        val list = items as SparseArrayCompat<BorderItem>
        list.put(key, item)
        notifyItemChanged(list.indexOfKey(key))
    }

    /** Puts item under key in the collage menu, which may add a row. */
    fun addItem(key: Int, item: BorderItem) {
        (items as SparseArrayCompat<BorderItem>).put(key, item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = when (val list = items) {
        is SparseArrayCompat<*> -> list.size()
        is List<*> -> list.size
        else -> 0
    }

    private fun itemAt(position: Int): Any? = when (val list = items) {
        is SparseArrayCompat<*> -> list.valueAt(position)
        is List<*> -> list[position]
        else -> null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (kind) {
        0 -> TitleHolder(this, inflater.inflate(R.layout.collage_item_title, parent, false))
        1 -> BackgroundCategoryViewHolder(this, inflater.inflate(R.layout.collage_item_category, parent, false))
        2 -> ThumbnailViewHolder(this, inflater.inflate(R.layout.collage_item_layout, parent, false))
        else -> MenuViewHolder(this, inflater.inflate(R.layout.collage_item_menu, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemAt(position) ?: return
        val selected = position == selectedPosition
        when (kind) {
            0 -> {
                val title = (holder as TitleHolder).title
                title.setText((item as ShapeGroup).title)
                title.isSelected = selected
            }
            1 -> {
                holder as BackgroundCategoryViewHolder
                requestBuilder?.load((item as BackgroundGroup).icon)?.into(holder.iconView)
                holder.borderView.setShowBorder(selected)
            }
            2 -> {
                holder as ThumbnailViewHolder
                requestBuilder?.load((item as EffectLayerData).getPath())?.into(holder.thumbnail)
                holder.container.isSelected = selected
            }
            else -> {
                holder as MenuViewHolder
                val border = item as BorderItem
                holder.iconView.setImageResource(border.iconRes)
                holder.titleView.text = border.title ?: border.name
                holder.itemContainer.isSelected = border.selectable && selected
            }
        }
    }

    /** A shape group's title: a tap highlights it and scrolls the shape list to the group. */
    class TitleHolder(val adapter: CollageAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val title: TextView = view.findViewById(R.id.collage_title)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            val fragment = adapter.listener as CutoutFragment? ?: return
            if (position == RecyclerView.NO_POSITION) return
            adapter.selectItem(position)
            fragment.shapeGroupIndex = position
            fragment.isActive = false
            val group = fragment.shapeGroups[position] as ShapeGroup
            (fragment.cutoutRecycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(group.startIndex, 0)
        }
    }
}
