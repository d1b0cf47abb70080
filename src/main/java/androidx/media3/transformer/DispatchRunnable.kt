package androidx.media3.transformer

import app.makeup.ui.CameraStickerGridAdapter
import com.faceunity.fu_ui.view.sticker.StickerBaseFragment

/** Once a new sticker list is in the grid, scrolls the grid to the selected sticker, if any. */
class DispatchRunnable(val fragment: StickerBaseFragment, val adapter: CameraStickerGridAdapter) : Runnable {
    override fun run() {
        if (adapter.selectedPosition != -1) fragment.binding.recyclerView.scrollToPosition(adapter.selectedPosition)
    }
}
