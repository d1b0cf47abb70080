/*
 * A fixed "clear" row for a ClearItemAdapter list. On construction it hides both badges and sets
 * the delete icon and clear label, tinted with the light body colour in dark theme and the normal
 * body colour otherwise. A tap then calls the owner's onClear callback.
 */
package app.makeup.adapter

import com.fenvaro.camera.makeup.cam.R
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import clearitem.ClearItemBinding

class ClearItemViewHolder(
    val owner: ClearItemAdapter,
    val binding: ClearItemBinding,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout), View.OnClickListener {
    init {
        (binding.badgeA as AppCompatImageView).visibility = View.GONE
        (binding.badgeB as AppCompatImageView).visibility = View.GONE

        (binding.clearIcon as AppCompatImageView).apply {
            setImageResource(R.drawable.ic_straight_delete)
            setColorFilter(owner.context.getColor(if (owner.isDarkTheme) R.color.body_light else R.color.body))
        }
        (binding.clearLabel as AppCompatTextView).apply {
            setText(R.string.txt_TakePhotos_Clear)
            setTextColor(owner.context.getColor(if (owner.isDarkTheme) R.color.body_light else R.color.body))
        }
        (binding.root as ConstraintLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val pos = bindingAdapterPosition
        // A tap while the holder has no bound position, such as during a list change, is dropped,
        // so onClear only fires for a row that is really shown.
        if (pos == RecyclerView.NO_POSITION) return;
        owner.onClear.invoke()
    }
}
