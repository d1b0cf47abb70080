/*
 * Row holder for MakeupItemAdapter that keeps the bound look and a lazily created downloading
 * overlay. A tap on the row passes both its absolute position and its binding position to the
 * adapter's handleSelection. A tap on the auxHolder icon, or a long press on a custom look, opens
 * the delegate's dialog for that look instead.
 */
package app.makeup.adapter

import com.fenvaro.camera.makeup.cam.R
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.camera.makeup.cam.subfragments.FragmentDelegate
import makeup.beans.LookBean
import photo.editor.FilterEditor
import util.parcel.DownloadingBinding

class MakeupItemViewHolder(
    val adapter: MakeupItemAdapter,
    val binding: FilterEditor,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout), View.OnClickListener, View.OnLongClickListener {
    /**
     * Set on every full bind and on a title payload. onLongClick reads it to decide whether the
     * row is custom.
     */
    var item: LookBean? = null
    /**
     * Stays null until the adapter first binds a downloading look into this holder.
     */
    var downloadingViewBinding: DownloadingBinding? = null

    init {
        (binding.root as ConstraintLayout).apply {
            setOnClickListener(this@MakeupItemViewHolder)
            setOnLongClickListener(this@MakeupItemViewHolder)
        }
        (binding.auxHolder as AppCompatImageView).setOnClickListener(this);
    }

    override fun onClick(v: View) {
        // The absolute position counts rows across any enclosing concatenated adapter, while the
        // binding position is the position within this adapter. Both are passed on.
        val pos: Int = absoluteAdapterPosition
        val sub = bindingAdapterPosition
        // auxHolder shares this listener with the root, so the view id tells the two taps apart.
        if (v.id == R.id.auxHolder) {
            if (pos != RecyclerView.NO_POSITION)
                (adapter.getItem(pos) as LookBean).let { (adapter.callback as FragmentDelegate).showDialog(it) }
        } else if (pos != RecyclerView.NO_POSITION && sub != RecyclerView.NO_POSITION)
            adapter.handleSelection(pos, sub)
    }

    override fun onLongClick(v: View): Boolean {
        val pos: Int = absoluteAdapterPosition
        // Only custom looks consume the long press. Returning false for others leaves the event
        // unhandled.
        if (item != null && item!!.isCustom && pos != RecyclerView.NO_POSITION) {
            if (pos != RecyclerView.NO_POSITION) (adapter.getItem(pos) as LookBean).let { (adapter.callback as FragmentDelegate).showDialog(it) }
            return true
        }
        return false
    }
}
