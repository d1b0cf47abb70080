/*
 * Entry point that makes the dialog rename an existing saved preset.
 */
package com.faceunity.fu_ui.view.dialog

import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean

data class Rename(val item: MakeupCustomBean) : DialogEntryPoint
