package parcel

import app.ui.model.BeautyItem
import beauty.faceunity.BeautyParams

/**
 * A set of beauty presets (ViewHelper's variants): the face-shape sliders it offers, built from
 * the current values, and the resets of the shape and skin values.
 */
interface ViewTagHolder {
    fun buildBeautyItems(faceBeauty: BeautyParams): ArrayList<BeautyItem>

    fun resetShapeParams(faceBeauty: BeautyParams)

    fun resetSkinParams(faceBeauty: BeautyParams)
}
