package selectitem

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

/**
 * Views of a selectable makeup row (makeup_filter_item, makeup_beauty_item): its badge
 * (textureView), the selected ring (markerView), the icon and the name.
 */
class SelectableItemBinding(
    val root: ConstraintLayout,
    val textureView: ShapeableImageView,
    val markerView: ConstraintLayout,
    val iconView: ShapeableImageView,
    val labelView: AppCompatTextView,
)
