package com.faceunity.fu_ui.view.viewmodels

import com.fenvaro.camera.beauty.fu.data.base.FuBeautyDataSource

/**
 * Adds nothing to BeautyViewModel beyond taking a FuBeautyDataSource.
 */
class DataViewModel(
    dataSource: FuBeautyDataSource
) : BeautyViewModel(dataSource) {
    /** The camera's refresh (FragmentAction 2 and 4): the store drops what it caches. */
    fun refresh() = repository.clearCache()
}
