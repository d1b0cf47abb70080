/*
 * Turns taps on EffectAdapter rows into mode changes, selection and deletion, writing editMode,
 * selectedPosition and previousPosition straight into the adapter. In mode 1, row 0 opens the
 * StickerDeleteTip dialog; in any other mode it returns the adapter to mode 1. Sticker rows are
 * selected in mode 1 and deleted otherwise. Fragment work goes through adapter.fragment, whose
 * target is cast to StickerBaseFragment, so a null listener leaves only the adapter-side changes.
 */
package makeup.sticker.ui

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.ComponentAdapter
import com.fenvaro.camera.makeup.sticker.StickerAction
import com.fenvaro.camera.makeup.sticker.StickerBaseFragment
import com.fenvaro.camera.makeup.sticker.StickerDialogFragment
import effect.EffectItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import photo.editor.FilterEditor

class EffectViewHolder(
    val adapter: EffectAdapter,
    val binding: FilterEditor
) : RecyclerView.ViewHolder(binding.context as RelativeLayout), View.OnClickListener {

    /**
     * Set by EffectAdapter the first time this holder binds a selected row; null until then.
     */
    var selectedOverlay : ComponentAdapter? = null

    init {
        (binding.context as RelativeLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = absoluteAdapterPosition
        // A row tapped while it animates out after its removal has no position any more.
        if (position == RecyclerView.NO_POSITION) return
        val adapter = adapter
        val listener = adapter.fragment
        if (position == 0) {
            if (adapter.editMode == 1){
                // A size above 1 means at least one real sticker follows the header; with none,
                // the tap does nothing.
                if(adapter.currentList.size>1 && listener != null){
                    val fragment= StickerDialogFragment()
                    val target = listener.target as StickerBaseFragment
                    val manager = target.childFragmentManager
                    val singleCallback = StickerAction(target,1)
                    val allCallback = StickerAction(target,2)
                    fragment.singleCallback = singleCallback
                    fragment.allCallback = allCallback
                    fragment.show(manager, "StickerDeleteTip")
                }
            }else{
                adapter.editMode = 1
                // Every sticker row's action icon depends on editMode, so all rows are rebound.
                adapter.notifyDataSetChanged()
            }
        } else {
            if (adapter.editMode == 1) {
                if (absoluteAdapterPosition != adapter.selectedPosition) {

                    adapter.previousPosition = adapter.selectedPosition
                    adapter.selectedPosition = absoluteAdapterPosition

                    adapter.notifyItemChanged(adapter.previousPosition)
                    adapter.notifyItemChanged(adapter.selectedPosition)

                    if (listener != null) {
                        val data = adapter.currentList[absoluteAdapterPosition]
                        val target=(listener.target as StickerBaseFragment)
                        // The highlight moves in every case, but the view model selection is set
                        // only when target.context is non-null.
                        if (target.context!=null){
                            target.viewModel.setSelectedSticker(data)
                        }
                    }

                }
            } else {
                // Header plus one sticker means the tapped one is the last, so the mode returns to
                // 1 and the header icon is rebound.
                if (adapter.currentList.size == 2) {
                    adapter.editMode = 1
                    adapter.notifyItemChanged(0)
                }
                if (listener != null) {
                    val sticker = adapter.currentList[position]
                    val target=listener.target as StickerBaseFragment

                    // Clears the view model's selection before the delete starts when the sticker
                    // being removed is the selected one.
                    val sel = (target.viewModel.selectedStickerFlow as StateFlow<*>).value as EffectItem?
                    if (sel != null && sel == sticker){
                        target.viewModel.clearSelectedSticker()
                    }
                    // deleteSticker runs on the IO dispatcher in the fragment's lifecycleScope, so
                    // it is cancelled if that lifecycle is destroyed first.
                    target.lifecycleScope.launch(Dispatchers.IO) {
                        target.deleteSticker(sticker)
                    }
                }
            }
        }
    }
}
