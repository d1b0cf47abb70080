package operation

import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told the items that a media operation moved; kind 20: the BaseControlMediaFragment shows its media again. */
class OperationCallback(private val target: Any, private val kind: Int) : (List<MediaItem>) -> Unit {
    override fun invoke(items: List<MediaItem>) {
        if (kind == 20) (target as BaseControlMediaFragment).refreshData()
    }
}
