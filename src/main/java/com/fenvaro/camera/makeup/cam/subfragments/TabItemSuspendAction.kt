/*
 * Passes the look's makeup name to faceUnityUi.encodeListContent, throwing if either is null.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import makeup.beans.LookBean

suspend fun LookSubFragment.TabItemSuspendAction(item: LookBean) {
    val viewModel = filterViewModel
    requireContext()
    viewModel.faceUnityUi.encodeListContent(item.makeup?.name!!)
}
