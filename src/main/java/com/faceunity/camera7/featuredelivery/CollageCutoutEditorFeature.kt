package com.faceunity.camera7.featuredelivery

import androidx.annotation.Keep
import androidx.fragment.app.s_2

@Keep
interface CollageCutoutEditorFeature {

    suspend fun ensurePrepared(fragment: s_2, force: Boolean = false)

    fun startCutoutEditor(fragment: s_2, photoId: String, timeout: Long = -1L)

    fun showCutoutDialog(fragment: s_2, photoId: String, callback: (Any?) -> Unit)
}
