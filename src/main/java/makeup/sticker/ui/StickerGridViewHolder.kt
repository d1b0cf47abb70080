/*
 * Holds one sticker cell's views and handles taps on the cell's root. Free stickers go straight to
 * StickerGridAdapter.onItemClicked. Pro stickers first go through the editor's VipAdManager access
 * check, with the click wrapped in a kind 0 StickerAction that reads the position again when it
 * runs. The four nullable bindings stay null until the adapter inflates the matching ViewStub, and
 * are then reused for every later bind.
 */
package makeup.sticker.ui

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.core.ComponentAdapter
import app.dispatch3.ActionDispatcher
import app.ui.dialogs.DispatchingInvoker
import app.wrapper.TaggedDelegate
import com.fenvaro.camera.makeup.sticker.BaseStickerFragment
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.core.faceunity.BindingHolder
import model.Sticker
import photo.editor.FilterEditor

class StickerGridViewHolder(
    val adapter: StickerGridAdapter,
    val binding: FilterEditor
) : RecyclerView.ViewHolder(binding.context as RelativeLayout), View.OnClickListener {

    var selectedIconBinding: ComponentAdapter? = null
    var loadingStubBinding: BindingHolder? = null
    var newBadgeBinding: TaggedDelegate? = null
    var premiumBadgeBinding: ActionDispatcher? = null

    init {
        (binding.context as RelativeLayout).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val pos = bindingAdapterPosition
        val currentList = adapter.currentList
        // A negative position means the holder is no longer bound, and the upper check covers a
        // list that shrank before the tap was handled.
        if (pos < 0 || pos >= currentList.size) return

        val sticker = currentList[pos] as Sticker
        if (sticker.isPro) {
            val selectAction = StickerAction(0, adapter, this)
            val cb = adapter.adapterCallback
            val fragment = cb.target as BaseStickerFragment
            val activity = fragment.activity
            // If no activity is attached, the pro check is skipped and the tap does nothing.
            activity?.let { act ->
                val manager = fragment.editor
                val dispatcher = DispatchingInvoker(selectAction, 15)
                (manager.cameraComponent as VipAdManager).requireProAccess(act, false) { dispatcher() }
            }
        } else {
            StickerGridAdapter.onItemClicked(adapter, pos)
        }
    }
}
