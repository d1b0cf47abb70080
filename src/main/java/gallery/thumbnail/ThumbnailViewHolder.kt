/*
 * A view holder that finds the image view and, given a positive size, makes it a square of that
 * size.
 */
package gallery.thumbnail

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.simple.R

class ThumbnailViewHolder(view: View, width: Int) : RecyclerView.ViewHolder(view) {

    val imageView: AppCompatImageView

    init {
        imageView = view.findViewById<AppCompatImageView>(R.id.iv_image)!!
        val lp = imageView.layoutParams
        // A width of 0 or less keeps the size set in the layout.
        if (width > 0) {
            lp.width = width
            lp.height = width
            imageView.layoutParams = lp
        }
    }
}
