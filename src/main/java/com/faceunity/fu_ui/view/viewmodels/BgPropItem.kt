package com.faceunity.fu_ui.view.viewmodels

import request.EffectRequest

/**
 * Not a data class, so two items with the same bean still compare unequal.
 */
class BgPropItem(val bgPropBean: EffectRequest) : UiEvent() {
    /** The prop by the name the camera screens' collectors read. */
    val bgProp get() = bgPropBean
}
