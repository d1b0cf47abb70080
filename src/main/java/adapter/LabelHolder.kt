/*
 * Builds the editor bars' label row in code, so its adapters need no layout file: create makes the
 * view once and bind sets its text and colour on each bind.
 */
package adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of the collage template editor's bars: a label, white, pink while selected. */
class LabelHolder(val label: TextView) : RecyclerView.ViewHolder(label) {
    fun bind(text: CharSequence, selected: Boolean) {
        label.text = text
        label.setTextColor(if (selected) 0xFFFF4081.toInt() else Color.WHITE)
    }

    companion object {
        fun create(parent: ViewGroup) = LabelHolder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(24, 0, 24, 0)
            // Height fills the bar, and each label is as wide as its text plus 24 px on each side.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })
    }
}
