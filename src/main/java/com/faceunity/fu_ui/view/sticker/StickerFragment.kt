package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import com.faceunity.fu_ui.view.viewmodels.BaseEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.BaseStickerViewModel
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StickerFragment : StickerBaseFragment {

    /**
     * The no-argument constructor lets the system recreate this fragment after a configuration
     * change or process death.
     */
    constructor() : super()

    constructor(category: StickerCategory) : super(category)

    /**
     * Fragment-scoped, so each fragment instance keeps its own edit state.
     */
    private val editBeautyViewModel by viewModels<DiskEditBeautyViewModel>()
    /**
     * Activity-scoped, so sticker fragments in one activity share the category list.
     */
    private val sharedStickerViewModel by activityViewModels<StickerViewModel>()

    override fun getCategoryViewModel(): BaseStickerViewModel =
        sharedStickerViewModel

    override fun getStickerViewModel(): BaseEditBeautyViewModel =
        editBeautyViewModel

}
