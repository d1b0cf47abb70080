/*
 * Adapts a fixed MakeupClassBean's items, drawing each one as an icon, a tinted name label and a
 * selected overlay. The selection starts at the category's selected item. FilterItemViewHolder
 * changes it by writing selectedPosition and calling notifyItemChanged here. Items are read
 * straight from category.items with no diffing, so any change to that list needs a matching notify
 * call.
 */
package app.makeup.ui

import com.fenvaro.camera.makeup.cam.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.MakeupFilterItemBinding
import color.ColorUtils
import com.fenvaro.promotion.ads.helper.ItemSelectListener
import com.google.android.material.imageview.ShapeableImageView
import makeup.MakeupClassBean
import androidx.core.content.res.ResourcesCompat as ResourceHelper

class FilterListAdapter(
    context: Context,
    val category: MakeupClassBean,
    val listener: ItemSelectListener,
) : RecyclerView.Adapter<FilterItemViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * This tint is used for the label of the original item and of items whose colours fail to
     * parse.
     */
    val defaultTint = ResourceHelper.getColorStateList(context.resources, R.color.color_filter_item, null)
    /**
     * Starts at the index of category.selected unless that item is isOriginal; no match gives -1,
     * so nothing is marked.
     */
    var selectedPosition = category.items.indexOfFirst { !it.isOriginal && it == category.selected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemViewHolder {
        return FilterItemViewHolder(this, MakeupFilterItemBinding.inflate(inflater, parent))
    }

    override fun onBindViewHolder(holder: FilterItemViewHolder, position: Int) {
        val item = category.items[position]
        with(holder.binding) {
            // The icon is cleared when there is no image, so a recycled row does not keep the
            // previous item's picture.
            if (item.hasImage) {
                (makeupSelectItemIcon as ShapeableImageView).setImageResource(item.imageRes)
            } else {
                (makeupSelectItemIcon as ShapeableImageView).setImageDrawable(null)
            }
            // setColorFilter(0) on both plain paths removes an overlay left by a recycled row that
            // showed a colour.
            if (item.isOriginal) {
                (makeupSelectItemIcon as ShapeableImageView).setColorFilter(0)
                (H_3 as AppCompatTextView).backgroundTintList = this@FilterListAdapter.defaultTint
            } else {
                // Only the first colour parsed from item.colors is used, and the default
                // colours are restored when none parse.
                val color = ColorUtils.toIntArray(item.colors).firstOrNull()
                // With a parsed colour the icon is replaced by image_splitter and overlaid with
                // that colour, so any item image set above is discarded.
                if (color != null) {
                    (makeupSelectItemIcon as ShapeableImageView).setImageResource(R.drawable.image_splitter)
                    (makeupSelectItemIcon as ShapeableImageView).setColorFilter(color, PorterDuff.Mode.OVERLAY)
                    (H_3 as AppCompatTextView).backgroundTintList = ColorStateList.valueOf(color)
                } else {
                    (makeupSelectItemIcon as ShapeableImageView).setColorFilter(0)
                    (H_3 as AppCompatTextView).backgroundTintList = this@FilterListAdapter.defaultTint
                }
            }
            (H_3 as AppCompatTextView).text = item.styleName
            (makeupSelectItemSelected as ConstraintLayout).visibility = if (this@FilterListAdapter.selectedPosition == holder.absoluteAdapterPosition) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return category.items.size
    }
}
