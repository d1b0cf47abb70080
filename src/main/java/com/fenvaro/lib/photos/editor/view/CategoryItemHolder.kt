package com.fenvaro.lib.photos.editor.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.R

/** A category tile (editor_category_item): its icon and name, looked up by the item's resource names. */
class CategoryItemHolder(@JvmField val fragment: CategoryMainFragment, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val icon: ImageView = view.findViewById(R.id.category_icon)

    @JvmField
    val name: TextView = view.findViewById(R.id.category_name)

    companion object {
        /** Throws Resources.NotFoundException when a named resource is missing. */
        @JvmStatic
        @SuppressLint("DiscouragedApi")
        fun bind(holder: CategoryItemHolder, item: CategoryItem?) {
            if (item == null) return
            val context = holder.itemView.context
            val res = context.resources
            holder.name.text = res.getString(res.getIdentifier(item.name, "string", context.packageName))
            holder.icon.setImageResource(res.getIdentifier(item.iconName, "drawable", context.packageName))
        }
    }
}
