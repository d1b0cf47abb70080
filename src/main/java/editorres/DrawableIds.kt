/*
 * Holds the editor library's drawable ids as JVM static fields; each adjust_ entry shares its name
 * with a title in StringIds.
 */
package editorres

import com.fenvaro.lib.photos.editor.R

/**
 * The drawables of the simple editor's adjust and crop lists.
 */
object DrawableIds {
    /**
     * These are read from the library's R, so a drawable renamed or removed there stops this
     * object from compiling.
     */
    @JvmField val adjust_lightness = R.drawable.editor_adjust_lightness
    @JvmField val adjust_contrast = R.drawable.editor_adjust_contrast
    @JvmField val adjust_saturation = R.drawable.editor_adjust_saturation
    @JvmField val adjust_temp = R.drawable.editor_adjust_temp
    @JvmField val adjust_vividness = R.drawable.editor_adjust_vividness
    @JvmField val adjust_sharpness = R.drawable.editor_adjust_sharpness
    @JvmField val adjust_hue = R.drawable.editor_adjust_hue
    @JvmField val adjust_shadows = R.drawable.editor_adjust_shadows
    @JvmField val adjust_exposure = R.drawable.editor_adjust_exposure
    @JvmField val adjust_blurry = R.drawable.editor_adjust_blurry
    @JvmField val adjust_film_grain = R.drawable.editor_adjust_film_grain
    @JvmField val adjust_bw = R.drawable.editor_adjust_bw
    /**
     * The only entry here that has no title in StringIds.
     */
    @JvmField val crop_free = R.drawable.editor_crop_free
}
