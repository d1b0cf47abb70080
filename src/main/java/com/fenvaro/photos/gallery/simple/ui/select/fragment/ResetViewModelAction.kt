/*
 * Action that turns select mode off on the owner's simple view model.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

class ResetViewModelAction(val owner: SelectBaseFragment) : () -> Unit {
    override fun invoke() {
        owner.simpleViewModel.setSelectMode(false)
    }
}
