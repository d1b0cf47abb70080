/*
 * Shows one text row per column count, up to three and capped by the photo count, with the chosen
 * row in yellow. The activity sets the count and selection through the apply methods and
 * setPhotoCount, and each of these rebinds every row. A tap stores the new selection before
 * calling onSelected.
 */
package com.fenvaro.photo.simple.collage.ui

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photo.simple.collage.R

/**
 * The layout panel's list: grids of one to three columns (as many as there are photos), the
 * current one marked; empty for a lone photo. spacingEnabled is off while the photos are stitched.
 */
class OperationAdapter(private val onSelected: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var count = 0
    var selectedIndex = -1
        private set
    var spacingEnabled = true
        private set

    fun applyEditableLayout(photoCount: Int) {
        // Two photos give two rows, nine give three.
        count = minOf(photoCount, 3)
        selectedIndex = -1
        spacingEnabled = false
        notifyDataSetChanged()
    }

    fun applySpacingLayout(stitched: Boolean) {
        spacingEnabled = !stitched
        notifyDataSetChanged()
    }

    fun applyCanvasLayout(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun applyNoLayout() {
        count = 0
        selectedIndex = -1
        notifyDataSetChanged()
    }

    fun setPhotoCount(photoCount: Int, selected: Int) {
        count = minOf(photoCount, 3)
        selectedIndex = selected
        notifyDataSetChanged()
    }

    override fun getItemCount() = count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            // Row 0 reads one column, so a row's index is its column count minus one.
            text = context.getString(R.string.simple_collage_columns, position + 1)
            setTextColor(if (position == selectedIndex) Color.YELLOW else Color.WHITE)
            setOnClickListener {
                // Read at tap time, so the index matches the row's current place.
                selectedIndex = holder.bindingAdapterPosition
                // Rebinds all rows so the old choice turns white.
                notifyDataSetChanged()
                onSelected(selectedIndex)
            }
        }
    }
}
