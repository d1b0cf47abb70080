package androidx.work.impl.model

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvaro.camera.makeup.R

/**
 * The app's own class that the minifier placed here: the views of a makeup filter cell
 * (makeup_filter_item) as FilterListAdapter reads them: the root, the image, H_3 the name, and
 * the selected ring.
 */
class MakeupFilterItemBinding(@JvmField val root: Any, @JvmField val makeupSelectItemIcon: Any, @JvmField val H_3: Any, @JvmField val makeupSelectItemSelected: Any) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MakeupFilterItemBinding {
            val root = inflater.inflate(R.layout.makeup_filter_item, parent, false)
            return MakeupFilterItemBinding(
                root, root.findViewById(R.id.makeup_select_item_icon), root.findViewById(R.id.makeup_select_item_name),
                root.findViewById(R.id.makeup_select_item_selected)
            )
        }
    }
}
