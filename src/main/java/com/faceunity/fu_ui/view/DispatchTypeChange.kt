/*
 * Forwards the menu type; does nothing while bottomController is null.
 */
package com.faceunity.fu_ui.view

internal fun CameraFragment.dispatchTypeChange(type: CameraMenuType) {
    bottomController?.switchMode(type)
}
