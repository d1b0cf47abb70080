package Ad

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.ColorSelectionListener
import com.fenvaro.lib.photos.editor.R

/**
 * The colour swatches of the background, cutout and text tools. A tap (while clickable) selects the
 * swatch and hands its colour and position, then its hex string too, to the listener.
 */
class EffectAdapter(context: Context?) : RecyclerView.Adapter<EffectAdapter.SwatchHolder>() {
    val colors: Array<String> = context!!.resources.getStringArray(R.array.editor_swatch_colors)
    val inflater: LayoutInflater = LayoutInflater.from(context!!)
    @JvmField var listener: ColorSelectionListener? = null
    @JvmField var clickable = true
    var selectedPosition = -1
        set(value) {
            val previous = field
            field = value
            notifyItemChanged(previous)
            notifyItemChanged(value)
        }

    /** Selects the swatch of that colour, or none when no swatch has it. */
    fun setSelectedColor(color: Int) {
        selectedPosition = colors.indexOfFirst { Color.parseColor(it) == color }
    }

    /** The cutout tool's outline preset rows' name for setSelectedColor. */
    fun highlight(color: Int) = setSelectedColor(color)

    /** The palette index of the swatch at position, -1 for none. */
    fun getColorIndex(position: Int): Int = if (position in colors.indices) position else -1

    override fun getItemCount(): Int = colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwatchHolder =
        SwatchHolder(inflater.inflate(R.layout.effect_color_item, parent, false))

    override fun onBindViewHolder(holder: SwatchHolder, position: Int) {
        holder.swatch.setBackgroundColor(Color.parseColor(colors[position]))
        holder.itemView.isSelected = position == selectedPosition
    }

    inner class SwatchHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val swatch: View = view.findViewById(R.id.effect_color_swatch)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (!clickable || position == RecyclerView.NO_POSITION) return
            selectedPosition = position
            listener?.onColorChanged(Color.parseColor(colors[position]), position)
            listener?.onColorSelected(colors[position], Color.parseColor(colors[position]), position)
        }
    }
}
