/*
 * Handles taps on a shape cell in the cutout shape list. It records the tapped position on
 * ShapeAdapter and on the host CutoutFragment, passes the current group and shape indices to
 * cutoutView, and hands cutoutShapeView the path of the chosen ShapePath from the fragment's
 * shapeList.
 */
package app.editor.adapter

import com.fenvaro.lib.photos.editor.R
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.editor.shape.ShapeAdapter
import app.editor.shape.ShapePath
import com.fenvaro.lib.photos.editor.view.CutoutFragment

class CutoutShapeHolder(val adapter: ShapeAdapter, rootView: View) :
    RecyclerView.ViewHolder(rootView), View.OnClickListener {
    val shapeImage: AppCompatImageView = rootView.findViewById(R.id.shape_image)
    val selectedImage: AppCompatImageView = rootView.findViewById(R.id.selected_image)
    val selectedIndicator: View = rootView.findViewById(R.id.selected_tv)

    init {
        val container = rootView.findViewById<RelativeLayout>(R.id.shape_container)
        rootView.setOnClickListener(this)
    }

    override fun onClick(rootView: View?) {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            adapter.selectedPosition = position
            // The host is reached through the adapter's listener. Without a host, only the
            // adapter's selection and its rows are updated.
            val host = adapter.listener as CutoutFragment?
            if (host != null) {
                host.shapeIndex = position
                val list = host.shapeList
                // With a null shapeList, the fragment's shapeIndex still changes but neither view
                // is told.
                if (list != null) {
                    host.cutoutView.setShapeTitlePosition(host.shapeGroupIndex)
                    host.cutoutView.setShapePosition(host.shapeIndex)
                    host.cutoutShapeView.setShapePath((list[position] as ShapePath).path)
                }
            }
            // Rebinds the row at previousPosition and the new row so the selection marks redraw.
            // previousPosition is read as it stands, because this method does not change it.
            adapter.notifyItemChanged(adapter.previousPosition)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }
}
