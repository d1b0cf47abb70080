package app.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds the corners of a grid cell's picture, the view it is set on: mode 1 a cutout background's
 * (CutoutBackgroundHolder), mode 2 a stencil's (CutoutStencilHolder), mode 3 a poster sticker's
 * (StickerViewHolder; outline.CornerOutlineProvider was its other name), all by 6dp.
 */
class RoundOutlineProvider(val holder: Any, val mode: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 6f * view.resources.displayMetrics.density)
    }
}
