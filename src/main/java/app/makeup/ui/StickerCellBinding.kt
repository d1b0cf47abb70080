/*
 * Inflates beauty_sticker_item without attaching it and holds its root and six child views for the
 * sticker adapters to bind.
 */
package app.makeup.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.faceunity.fu_ui.R

/**
 * The views of a cell of the camera's sticker grid (beauty_sticker_item), as CameraStickerGridAdapter binds
 * them; GlideItemHolder reads the root as context.
 */
class StickerCellBinding(
    val root: FrameLayout,
    val jtBestIcon: ImageView,
    val jtBestSelectIcon: ImageView,
    val jtBestVipIcon: ImageView,
    val jtBestNewIcon: ImageView,
    val ivBestDownload: ImageView,
    val flBestProgress: FrameLayout,
) {
    /**
     * Returns the root view under the name context, so callers get a View, not a Context.
     */
    val context: View get() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): StickerCellBinding {
            // attachToRoot is false so the RecyclerView can add the cell itself. The cast assumes
            // the layout's root is a FrameLayout.
            val root = inflater.inflate(R.layout.beauty_sticker_item, parent, false) as FrameLayout
            return StickerCellBinding(
                root, root.findViewById(R.id.jt_best_icon), root.findViewById(R.id.jt_best_select_icon),
                root.findViewById(R.id.jt_best_vip_icon), root.findViewById(R.id.jt_best_new_icon),
                root.findViewById(R.id.iv_best_download), root.findViewById(R.id.fl_best_progress)
            )
        }
    }
}
