package controller

import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk

/**
 * Hands the makeup editor's view model the effect SDK it pushes every edit to.
 */
class EffectController(val sdk: MakeupEditorSdk)
