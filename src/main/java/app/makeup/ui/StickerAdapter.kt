/*
 * Shows a five-column grid in which the first cell, then a run of group cells, then sticker cells
 * are told apart by view type, with invisible cells padding the end. submitList derives groupCount
 * from the list size, getItemViewType uses groupCount to pick the type, and getItemCount adds the
 * padding. StickerHolder receives its view type when it is created and uses it to handle taps. The
 * selection fields live here, but StickerHolder changes them on click.
 */
package app.makeup.ui

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import binding.StickerItemBinding
import com.bumptech.glide.Glide
import com.faceunity.fu_ui.view.sticker.StickerListFragment
import com.google.android.material.imageview.ShapeableImageView
import makeup.sticker.ui.StickerDiffCallback
import model.StickerItem

class StickerAdapter(context: Context, val host: StickerListFragment?) :
    ListAdapter<StickerItem, StickerHolder>(StickerDiffCallback(5)) {
    val inflater = LayoutInflater.from(context)
    val glideRequest = Glide.with(context)

    var selectedPosition: Int = -1
    var lastSelectedPosition: Int = -1

    // number of group cells that follow the first cell
    var groupCount: Int = 0

    /**
     * The number of items that are not group cells. groupCount is the list size minus this value.
     */
    val placeholderCount = 11
    val spanCount = 5
    val itemWidth = context.resources.displayMetrics.widthPixels / spanCount

    override fun submitList(list: List<StickerItem>?) {
        // Example: 14 items give groupCount 3, so positions 1 to 3 are group cells. A null list
        // gives 0, and fewer than 11 items give a negative count, which getItemViewType treats as
        // having no group cells.
        groupCount = (list?.size ?: placeholderCount) - placeholderCount
        super.submitList(list)
    }

    override fun getItemCount(): Int {
        // pads the list up to full rows plus one extra row
        return if (currentList.isEmpty()) {
            0
        } else if (currentList.size % spanCount != 0) {
            // Example: 12 items give 12 % 5 = 2, so 10 - 2 + 12 = 20, which is four rows with 8
            // padding cells. Ten items give 15, which is still one full extra row.
            spanCount * 2 - currentList.size % spanCount + currentList.size
        } else {
            currentList.size + spanCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 0: first cell, 1: group cells, 2: sticker cells
        return when (position) {
            0 -> {
                0
            }

            else -> {
                // With groupCount 3, position 0 is type 0, positions 1 to 3 are type 1, and every
                // later position, padding included, is type 2.
                if (groupCount > 0 && position in 1..groupCount) {
                    1
                } else {
                    2
                }
            }
        }
    }

    override fun onBindViewHolder(holder: StickerHolder, position: Int) {
        val data = holder.adapter.currentList
        // Padding cells beyond the real list stay in the grid but invisible, and nothing is loaded
        // into them.
        if (position >= data.size) {
            holder.binding.root.visibility = View.INVISIBLE
        } else {
            //设置data
            holder.binding.root.visibility = View.VISIBLE

            val selected = if (position == holder.adapter.selectedPosition) true else false
            holder.binding.jtDownloadSelectItem.isSelected = selected

            val itemView = holder.binding.jtLogoItem
            // The first cell and sticker cells both load icon, while group cells load groupIcon
            // instead.
            when (holder.viewType) {
                0 -> {
                    holder.glideRequest.load(data[position].icon)
                        .into(itemView)
                }
                1 -> {
                    holder.glideRequest.load(data[position].groupIcon)
                        .into(itemView)

                }
                2 -> {
                    holder.glideRequest.load(data[position].icon)
                        .into(itemView)
                }
                else -> Unit
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerHolder {
        val view = inflater.inflate(2131558784, parent, false)
        // missingId tracks the child being looked up, so the exception names the first required
        // view that was not found.
        var missingId = 2131363905
        val logo = ViewBindings.findChildViewById<View>(view, 2131363905) as ShapeableImageView?
        if (logo != null) {
            missingId = 2131363906
            val selectIcon = ViewBindings.findChildViewById<View>(view, 2131363906) as AppCompatImageView?
            if (selectIcon != null) {
                val root = view as ConstraintLayout
                val binding = StickerItemBinding()
                binding.root = root
                binding.jtLogoItem = logo
                binding.jtDownloadSelectItem = selectIcon
                // Every cell gets the same fixed width of one fifth of the screen, matching
                // spanCount.
                root.layoutParams.width = itemWidth
                return StickerHolder(this, binding, glideRequest, viewType)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
