/*
 * Feeds a RecyclerView a sticker list behind a fixed first row: every submitted list gets a
 * placeholder Sticker with id -1 at index 0, which is drawn as a mode icon instead of a sticker.
 * editMode and the two position fields are shared with EffectViewHolder, which changes them on
 * taps, while setSelectedItem changes the selection from outside; each selection change rebinds
 * only the old and new rows. In mode 1 sticker rows hide their action icon, and in any other mode
 * they show it.
 */
package makeup.sticker.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ListAdapter
import app.core.ComponentAdapter
import app.events2.MultiListener
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import effect.Sticker
import com.bumptech.glide.load.engine.DiskCacheStrategy
import photo.editor.FilterEditor

class EffectAdapter(val context: Context, val fragment: MultiListener?) : ListAdapter<Sticker, EffectViewHolder>(DIFF_CALLBACK) {

    private val inflater = LayoutInflater.from(context)
    /**
     * Integer division, so five rows fill the screen width: 1080 px gives 216 px per row, and 1082
     * px also gives 216.
     */
    private val itemWidth = context.resources.displayMetrics.widthPixels / 5
    private val glideLazy = lazy { Glide.with(context) }

    /**
     * Set just before selectedPosition changes so the row losing its highlight can be rebound; -1
     * means none.
     */
    var previousPosition: Int = -1
    var selectedPosition : Int = -1

    /**
     * 1 is the selecting mode; any other value makes sticker rows show the action icon, and
     * EffectViewHolder then deletes a tapped sticker.
     */
    var editMode =1

        // the first item is the edit-mode toggle, not a real sticker
        override fun submitList(list: MutableList<Sticker>?) {
            val stickers=mutableListOf<Sticker>()
            stickers.add(0,Sticker(-1, "", "", "", null, "", "", "", false, -1, 0, 0, false))
            stickers.addAll(list.orEmpty())
            super.submitList(stickers)
        }

    /**
     * Prepends the same header as the one-argument overload, so a null list still yields one row.
     */
    override fun submitList(list: MutableList<Sticker>?, commitCallback: Runnable?) {
        val stickers=mutableListOf<Sticker>()
        stickers.add(0, Sticker(-1, "", "", "", null, "", "", "", false, -1, 0, 0, false))
        list?.run { stickers.addAll(this) }
        super.submitList(stickers,commitCallback)
    }


    fun setSelectedItem(sticker: Sticker?) {
        previousPosition = selectedPosition
        // Matched by id against currentList, header included; null or a sticker not in the list
        // gives -1.
        selectedPosition = if(sticker == null) -1 else currentList.indexOfFirst { it.id == sticker.id }
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        val adapter = holder.adapter
        val binding=holder.binding
        if (position == 0) {
            (binding.context as RelativeLayout).visibility=View.VISIBLE
            val iconView = binding.enabledTypes as ShapeableImageView
            iconView.scaleType=ImageView.ScaleType.CENTER_INSIDE
            // The icon follows editMode, so row 0 has to be rebound whenever the mode changes.
            iconView.setImageResource(if (adapter.editMode ==1) 2131755303 else 2131755306)
            (binding.filterList as AppCompatImageView).visibility=View.GONE
            holder.selectedOverlay?.let { (it.target as AppCompatImageView).isSelected = false }
        } else if (position >= 1 && position < adapter.currentList.size) {
            (binding.context as RelativeLayout).visibility=View.VISIBLE
            val data = adapter.getItem(position)


            adapter.glideLazy.value.`as`(Drawable::class.java)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(2131755307)
                .load(data.iconUrl)
                .into(binding.enabledTypes as ShapeableImageView)

            val isSelected = position == adapter.selectedPosition
            // The overlay stub is inflated only when a row is first bound as selected. A ViewStub
            // can be inflated once, so the holder keeps the result in selectedOverlay and later
            // binds only toggle isSelected, clearing stale highlights on recycled holders.
            if ((isSelected) && holder.selectedOverlay == null) {
                val stub = (binding.bitmap as ViewStub).inflate()
                if (stub == null) {
                    throw NullPointerException("rootView")
                }
                holder.selectedOverlay = ComponentAdapter(stub as AppCompatImageView, 12)
            }
            holder.selectedOverlay?.let { (it.target as AppCompatImageView).isSelected = isSelected }

            val actionView = binding.filterList as AppCompatImageView
            if (adapter.editMode == 1){
                actionView.visibility=View.GONE
            }else{
                actionView.setImageResource(2131755304)
                actionView.visibility=View.VISIBLE
            }

        }else{
            (binding.context as RelativeLayout).visibility=View.INVISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val rootView = FilterEditor.inflateFilterLayout(inflater, parent)
        (rootView.context as RelativeLayout).layoutParams.width = itemWidth
        return EffectViewHolder(this, rootView)
    }

    companion object {
        /**
         * Mode 1 matches stickers by id, so the id -1 header of the old and new lists pairs up
         * instead of being removed and inserted on each submit.
         */
        val DIFF_CALLBACK = StickerDiffCallback<Sticker>(1)
    }
}
