package com.fenvaro.photos.gallery.simple.ui.select.fragment

/** The select list's footer action: loads the screen's media list again. */
class SelectListRefresher(val owner: SelectBaseFragment) : () -> Unit {
    override fun invoke() {
        owner.refreshData()
    }
}
