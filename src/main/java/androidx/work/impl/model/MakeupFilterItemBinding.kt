package androidx.work.impl.model

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvaro.camera.makeup.R

/**
 * The app's own class that the minifier placed here: the views of a makeup filter cell
 * (makeup_filter_item) as FilterListAdapter reads them: x the root, G the image, H_3 the name, y
 * the selected ring. y(inflater, parent) inflates one.
 */
class MakeupFilterItemBinding(@JvmField val x: Any, @JvmField val G: Any, @JvmField val H_3: Any, @JvmField val y: Any) {
    companion object {
        @JvmStatic
        fun y(inflater: LayoutInflater, parent: ViewGroup?): MakeupFilterItemBinding {
            val root = inflater.inflate(R.layout.makeup_filter_item, parent, false)
            return MakeupFilterItemBinding(
                root, root.findViewById(R.id.makeup_select_item_icon), root.findViewById(R.id.makeup_select_item_name),
                root.findViewById(R.id.makeup_select_item_selected)
            )
        }
    }
}
