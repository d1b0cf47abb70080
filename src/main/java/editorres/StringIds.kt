/*
 * Holds the editor library's string ids as JVM static fields: the titles that pair by name with
 * the adjust_ icons in DrawableIds.
 */
package editorres

import com.fenvaro.lib.photos.editor.R

/**
 * The titles of the simple editor's adjust list.
 */
object StringIds {
    /**
     * The twelve entries match the adjust_ fields of DrawableIds one to one, in the same order.
     */
    @JvmField val adjust_lightness = R.string.editor_adjust_lightness
    @JvmField val adjust_contrast = R.string.editor_adjust_contrast
    @JvmField val adjust_saturation = R.string.editor_adjust_saturation
    @JvmField val adjust_temp = R.string.editor_adjust_temp
    @JvmField val adjust_vividness = R.string.editor_adjust_vividness
    @JvmField val adjust_sharpness = R.string.editor_adjust_sharpness
    @JvmField val adjust_hue = R.string.editor_adjust_hue
    @JvmField val adjust_shadows = R.string.editor_adjust_shadows
    @JvmField val adjust_exposure = R.string.editor_adjust_exposure
    @JvmField val adjust_blurry = R.string.editor_adjust_blurry
    @JvmField val adjust_film_grain = R.string.editor_adjust_film_grain
    @JvmField val adjust_bw = R.string.editor_adjust_bw
}
