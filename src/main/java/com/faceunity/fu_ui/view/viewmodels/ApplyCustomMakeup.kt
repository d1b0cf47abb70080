/*
 * Applies a custom makeup item by passing its params to applyMakeupParams with false.
 */
package com.faceunity.fu_ui.view.viewmodels

import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean

suspend fun FaceUnityViewModel.applyCustomMakeup(item: MakeupCustomBean) {
    applyMakeupParams(item.params, false)
}
