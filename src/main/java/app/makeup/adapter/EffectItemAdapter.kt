/*
 * Shows the makeup effects of one MakeupClassBean and remembers the chosen row as a position in
 * selectedPosition. bindCategory must run before the list means anything, because it sets both the
 * category and the selected position before it submits the effects. onBindViewHolder reads
 * selectedPosition for each row to show or hide a cover overlay. EffectItemViewHolder changes the
 * selection on tap and asks for both affected rows to be rebound.
 */
package app.makeup.adapter

import com.fenvaro.camera.makeup.cam.R
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.fu_ui.view.ObjectHolder
import com.google.android.material.imageview.ShapeableImageView
import androidx.core.content.res.ResourcesCompat
import makeup.beans.MakeupBean
import effects.EffectSelectionListener
import makeup.beans.MakeupClassBean
import makeup.sticker.ui.StickerDiffCallback

class EffectItemAdapter(context: Context, diffCallback: DiffUtil.ItemCallback<MakeupBean> = DIFF_CALLBACK) : ListAdapter<MakeupBean, RecyclerView.ViewHolder>(diffCallback), MakeupAdapter {
    companion object {
        val DIFF_CALLBACK = StickerDiffCallback<MakeupBean>(19)
    }

    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Label tint for beans without their own colour. It is nullable because
     * ResourcesCompat.getColorStateList may return null.
     */
    val defaultTint: ColorStateList? =
        ResourcesCompat.getColorStateList(context.resources, R.color.makeup_effect_editor, null)
    var listener: EffectSelectionListener? = null
    var selection: MakeupClassBean? = null

    /**
     * Holds NO_POSITION (-1) while no effect is chosen.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
    /** The selected row, as the slide control scrolls to it. */
    val selectedIndex: Int get() = selectedPosition

    override val selectedClass get() = selection
    override val items: List<MakeupBean> get() = currentList

    /**
     * Makes ListAdapter's protected getItem callable from outside the adapter.
     */
    public override fun getItem(position: Int): MakeupBean = super.getItem(position)

    fun setItems(items: List<MakeupBean>) = submitList(items)

    /** Lists the makeups of category, its chosen one marked. */
    fun bindCategory(category: MakeupClassBean) {
        selection = category
        // indexOfFirst returns -1, which equals NO_POSITION, when no effect's id matches. Such a
        // category therefore shows no marked row.
        selectedPosition = category.effects.indexOfFirst { it.id == category.selectedEffect?.id }
        // The position is set before the list is submitted, so rows bound from the new list
        // already see the new selection.
        setItems(category.effects)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val effectHolder: EffectItemViewHolder = holder as EffectItemViewHolder
        val makeupBean: MakeupBean = getItem(position)
        val binding: androidx.work.impl.model.f = effectHolder.binding
        (binding.y as ShapeableImageView).setImageResource(makeupBean.iconResId)
        (binding.G as AppCompatTextView).apply {
            val labelResId = makeupBean.labelResId
            // A labelResId of 0 means there is no string resource, so the bean's plain label text
            // is used instead.
            if (labelResId != 0) {
                setText(labelResId)
            } else {
                text = makeupBean.label
            }
            // Views are reused across rows, so the tint is always reassigned, either to the bean's
            // colour or back to the default.
            if (makeupBean.hasColor) backgroundTintList =
                ColorStateList.valueOf(makeupBean.color) else backgroundTintList = effectHolder.adapter.defaultTint

        }

        // Selection is a plain position match, for example selectedPosition 3 against the holder
        // at 3.
        val selected = effectHolder.adapter.selectedPosition == effectHolder.bindingAdapterPosition

        // lazy binding
        if (selected && effectHolder.coverBinding == null) {
            val stub: ViewStub = binding.H as ViewStub
            val rootView = stub.inflate() ?: throw NullPointerException("rootView")
            effectHolder.coverBinding = ObjectHolder(rootView as ShapeableImageView)
        }
        // The cached overlay stays in recycled holders, so it is hidden again whenever the holder
        // is bound to an unselected row.
        effectHolder.coverBinding?.apply {
            (this.c as ShapeableImageView).visibility = if (selected) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EffectItemViewHolder(this, androidx.work.impl.model.f.l(inflater, parent))
    }
}
