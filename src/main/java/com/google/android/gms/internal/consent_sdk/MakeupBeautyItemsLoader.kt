package com.google.android.gms.internal.consent_sdk

import app.ui.model.BeautyItem
import app.ui.range.BeautyRange
import app.ui.util.ViewHelper
import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk

/**
 * The makeup editor's skin and face-shape sliders, read from the editor's SDK: the skin items are
 * the camera's edit-beauty set (BeautyTransform's first variant), the shape items ViewHelper's
 * first variant, each at the SDK's current value.
 */
class MakeupBeautyItemsLoader(val sdk: MakeupEditorSdk) {

    fun loadSkinItems(): List<BeautyItem> {
        val params = sdk.getShapeParams()
        return listOf(
            BeautyItem("blur_level", 2131231911, 2131951688, params.blurIntensity, BeautyRange(0.0, 0.0, 6.0)),
            BeautyItem("color_level_mode2", 2131231918, 2131951689, params.colorIntensity, BeautyRange(0.0, 0.0, 1.0)),
            BeautyItem("red_level", 2131231915, 2131951691, params.redIntensity, BeautyRange(0.0, 0.0, 1.0)),
            BeautyItem("sharpen", 2131231916, 2131951694, params.sharpenIntensity, BeautyRange(0.0, 0.0, 1.0)),
            BeautyItem("eye_bright", 2131231913, 2131951690, params.eyeBrightIntensity, BeautyRange(0.0, 0.0, 1.0)),
            BeautyItem("tooth_whiten", 2131231917, 2131951695, params.toothIntensity, BeautyRange(0.0, 0.0, 1.0)),
            BeautyItem("remove_pouch_strength_mode2", 2131231912, 2131951693, params.removePouchIntensity, BeautyRange(0.0, 0.0, 1.0)),
            BeautyItem("remove_nasolabial_folds_strength_mode2", 2131231914, 2131951692, params.removeLawPatternIntensity, BeautyRange(0.0, 0.0, 1.0)),
        )
    }

    fun loadShapeStates(): List<BeautyItem> = ViewHelper(0).buildBeautyItems(sdk.faceBeauty)
}
