package controller

import app.event.ShapeParameters
import app.event.SkinParameters
import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk
import makeup.beans.LookShape
import makeup.beans.LookSkin

/**
 * Hands the makeup editor's view model the effect SDK it pushes every edit to.
 */
class EffectController(val sdk: MakeupEditorSdk) {
    /** The face-shape list's clear cell: the sliders set back to the given mask. */
    fun applyMask(mask: LookShape) = sdk.applyBeautyConfig(mask.run {
        ShapeParameters(
            faceWidth, faceLength, jawWidth, chinHeight, eyeSize, eyeDistance, eyeAngle, noseWidth, noseHeight,
            mouthWidth, mouthHeight, lipThickness, browHeight, browWidth, cheekWidth, cheekHeight, foreheadHeight,
            chinWidth, eyeTilt, noseBridge, lipShape, faceSlim, jawSlim, eyeEnlarge, chinSharp, faceScale
        )
    })

    /** The skin list's clear cell: the sliders set back to the given defaults. */
    fun applyDefaults(skin: LookSkin) = sdk.applyShapeConfig(skin.run {
        SkinParameters(smoothness, whitening, ruddiness, tone, contrast, saturation, lipGloss, blushGlow)
    })
}
