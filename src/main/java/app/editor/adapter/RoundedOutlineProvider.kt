/*
 * Supplies rounded view outlines in two modes. Mode 0 clips a mosaic cell to its image's size.
 * Mode 1 copies the outline of a ShapeableImageView's shape appearance, fitted inside its padding.
 */
package app.editor.adapter

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.MaterialShapeDrawable as i_2
import android.graphics.RectF

class RoundedOutlineProvider : ViewOutlineProvider {

    val mode: Int
    /**
     * target and source hold the holder and adapter in mode 0, and a reusable Rect and the image
     * view in mode 1.
     */
    val target: Any?
    val source: Any?
    var shadow: i_2? = null

    /**
     * Rounds the outline of a mosaic item.
     *
     * @param holder  MosaicViewHolder
     * @param adapter MosaicAdapter
     */
    constructor(holder: MosaicViewHolder, adapter: MosaicAdapter) : super() {
        mode = 0
        target = holder
        source = adapter
    }

    constructor(shapeableImageView: ShapeableImageView) : super() {
        mode = 1
        source = shapeableImageView
        target = Rect()
    }

    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            0 -> {
                val mosaicViewHolder = target as MosaicViewHolder
                // The corner radius is the adapter's borderColor value converted to a float.
                outline.setRoundRect(
                    0,
                    0,
                    mosaicViewHolder.mosaicImage.width,
                    mosaicViewHolder.mosaicImage.height,
                    (source as MosaicAdapter).borderColor.toFloat()
                )
            }
            else -> {
                val shapeableImageView = source as ShapeableImageView
                if (shapeableImageView.shapeAppearanceModel != null) {
                    // The MaterialShapeDrawable is built once from the shape model seen on the
                    // first call and reused on every later call.
                    if (shadow == null) {
                        shadow = i_2(shapeableImageView.shapeAppearanceModel)
                    }
                    val rect = target as Rect
                    // The area inside the padding is rounded into the shared Rect; for example, a
                    // 100 by 80 view with padding 8 on every side gives (8, 8, 92, 72).
                    shapeableImageView.run { RectF(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()) }.round(rect)
                    shadow!!.setBounds(rect)
                    shadow!!.getOutline(outline)
                }
            }
        }
    }

}
