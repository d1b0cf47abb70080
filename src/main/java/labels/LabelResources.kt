package labels

import com.fenvaro.lib.photos.editor.R

/**
 * The filter categories' titles (CategoryFxFragment's), in FilterResources' order.
 */
object LabelResources {
    @JvmField
    val labelIds = app.label.resources.LabelResources.labelIds.copyOf().also { it[11] = R.string.special }
}
