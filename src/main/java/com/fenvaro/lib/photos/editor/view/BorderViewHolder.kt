package com.fenvaro.lib.photos.editor.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.PanelOptionAdapter
import com.fenvaro.lib.photos.editor.R

/** A border of the border list (PanelOptionAdapter's default type): its picture, selected while picked. */
class BorderViewHolder(val adapter: PanelOptionAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val imageView: AppCompatImageView = view.findViewById(R.id.border_image)
}
