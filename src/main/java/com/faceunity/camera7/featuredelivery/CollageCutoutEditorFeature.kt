/*
 * Declares a keep-annotated contract with a suspending preparation step and two calls that open a
 * cutout editor or dialog for a photo id.
 */
package com.faceunity.camera7.featuredelivery

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

@Keep
interface CollageCutoutEditorFeature {

    suspend fun ensurePrepared(fragment: Fragment, force: Boolean = false)

    fun startCutoutEditor(fragment: Fragment, photoId: String, timeout: Long = -1L)

    fun showCutoutDialog(fragment: Fragment, photoId: String, callback: (Any?) -> Unit)
}
