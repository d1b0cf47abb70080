package com.fenvaro.lib.photos.editor.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.EditorOptionAdapter2
import com.fenvaro.lib.photos.editor.R

/** A border of the border list (EditorOptionAdapter2's default type): its picture, selected while picked. */
class BorderViewHolder(val adapter: EditorOptionAdapter2, view: View) : RecyclerView.ViewHolder(view) {
    val imageView: AppCompatImageView = view.findViewById(R.id.border_image)
}
