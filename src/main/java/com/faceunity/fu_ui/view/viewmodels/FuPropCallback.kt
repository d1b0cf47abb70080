package com.faceunity.fu_ui.view.viewmodels

import Y6.b_2
import app.sticker.model.StickerBundle
import com.faceunity.fu_ui.FuUiCallback
import request.EffectRequest

/**
 * The app's callback as FaceUnityViewModel hands it what it applied, half a second after the
 * renderer got it: the prop, the effect request or sticker it came from, a cleared sticker, a
 * beauty state.
 */
interface FuPropCallback : FuUiCallback {
    fun applyBackgroundProp(prop: b_2)

    fun applyEffectRequest(request: EffectRequest)

    fun applyStickerProp(sticker: StickerBundle)

    fun clearStickerProp()

    fun applyStateChange(state: UiState)
}
