/*
 * Deletes the current item of a CutoutDetailFragment and ignores its Boolean argument.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import com.bumptech.glide.h
import config.ConfigChecker

class ExportLambda(
    private val fragment: CutoutDetailFragment
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        // With no current item, nothing happens.
        val item = fragment.currentItem ?: return
        val list = arrayListOf(item)
        // With code 2, handleActivityResult does the delete on RESULT_OK.
        if (ConfigChecker.needsMediaRequest() && fragment.fileSourceType == 0) {
            fragment.h(list, 2)
        } else {
            fragment.viewModel.deleteItems(list)
        }
    }

}
