package adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The square image row of the AI detail screen's lists (presets, materials, slots); a selected
 * or filled row shows a coloured frame.
 */
class PickerItemHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ImageView(parent.context).apply {
    val size = (72 * parent.resources.displayMetrics.density).toInt()
    layoutParams = RecyclerView.LayoutParams(size, size)
    scaleType = ImageView.ScaleType.CENTER_CROP
    setBackgroundColor(Color.DKGRAY)
}) {
    val image: ImageView = itemView as ImageView

    fun setFramed(framed: Boolean) {
        val pad = if (framed) (3 * image.resources.displayMetrics.density).toInt() else 0
        image.setPadding(pad, pad, pad, pad)
        image.setBackgroundColor(if (framed) Color.rgb(0x6C, 0x5C, 0xE7) else Color.DKGRAY)
    }
}
