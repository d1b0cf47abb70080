/*
 * Adapter that shows one row per entry of the fragment's TAB_ITEMS list. Creating a row inflates
 * the layout and looks up two child views in turn, throwing a NullPointerException that names the
 * first absent id. Binding a row sets its image to the item's mask and its background to the
 * item's compensation color.
 */
package com.faceunity.camera7.view

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.work.impl.model.w_2

class ColorAdapter(private val host: EffectTabFragment) : RecyclerView.Adapter<GuideViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        val view = host.layoutInflater.inflate(2131558763, parent, false)
        // Id of the child view that is checked next, reported if it is missing
        var missingId = 2131363220
        val colorView = ViewBindings.findChildViewById<View>(view, 2131363220)
        if (colorView != null) {
            missingId = 2131363252
            val imageView = ViewBindings.findChildViewById<View>(view, 2131363252) as AppCompatImageView?
            if (imageView != null) {
                val binding = w_2(view as ConstraintLayout, colorView, imageView, 3, false)
                return GuideViewHolder(host, binding)
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * The count and the binding read the same list, so each adapter position is an index into
     * TAB_ITEMS.
     */
    override fun getItemCount(): Int = EffectTabFragment.Companion.TAB_ITEMS.size

    override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
        val item = EffectTabFragment.Companion.TAB_ITEMS[position]
        val binding = holder.binding
        (binding.G as AppCompatImageView).setImageResource(item.maskResId)
        val resources = holder.host.resources
        // Passing a null theme resolves the color resource without theme attributes.
        val color = resources.getColor(item.compensationColor, null)
        (binding.y as View).setBackgroundColor(color)
    }
}
