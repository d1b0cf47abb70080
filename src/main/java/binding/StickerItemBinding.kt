package binding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

/**
 * The views of a sticker cell (makeup_sticker_item), as StickerAdapter's onCreateViewHolder sets
 * them after looking them up: the cell, its picture and its selection mark.
 */
class StickerItemBinding {
    lateinit var root: ConstraintLayout
    lateinit var jtLogoItem: ShapeableImageView
    lateinit var jtDownloadSelectItem: AppCompatImageView
}
