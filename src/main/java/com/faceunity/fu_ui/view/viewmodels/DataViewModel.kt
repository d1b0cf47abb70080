package com.faceunity.fu_ui.view.viewmodels

import com.fenvaro.camera.beauty.fu.data.base.FuBeautyDataSource

/**
 * Adds nothing to BeautyViewModel beyond taking a FuBeautyDataSource.
 */
class DataViewModel(
    dataSource: FuBeautyDataSource
) : BeautyViewModel(dataSource) {
}
