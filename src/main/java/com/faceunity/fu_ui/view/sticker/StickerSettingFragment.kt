package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerViewModel

class StickerSettingFragment : HiltStickerPopup() {

    private val stickerViewModel by viewModels<StickerViewModel>()

    /**
     * Shared with the activity, so choices made here reach every fragment that uses
     * DiskEditBeautyViewModel.
     */
    private val activityViewModel by activityViewModels<DiskEditBeautyViewModel>()

    private val showDivider = true

    override fun getCategoryViewModel(): BaseMakeupViewModel {
        return stickerViewModel
    }

    override fun getStickerViewModel(): FaceUnityViewModel {
        return activityViewModel
    }

    /**
     * Constant true, so tabs are always shown.
     */
    override fun shouldShowTabs(): Boolean = showDivider

}
