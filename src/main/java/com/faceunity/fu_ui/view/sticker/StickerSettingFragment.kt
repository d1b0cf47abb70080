/*
 * Gives the sticker popup its category view model, the parent fragment's DiskEditBeautyViewModel
 * for sticker state, and a tab flag that is always true.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerViewModel

class StickerSettingFragment : HiltStickerPopup() {

    /**
     * Scoped to this fragment, so each popup instance has its own category state.
     */
    private val stickerViewModel by viewModels<StickerViewModel>()

    /**
     * The capture screen's DiskEditBeautyViewModel (the parent fragment's), whose beauty model the
     * renderer has.
     */
    private val activityViewModel by viewModels<DiskEditBeautyViewModel>({ requireParentFragment() })

    private val showDivider = true

    override fun getCategoryViewModel(): BaseMakeupViewModel {
        return stickerViewModel
    }

    /**
     * Reading this lazy view model calls requireParentFragment, which throws IllegalStateException
     * if the popup has no parent fragment.
     */
    override fun getStickerViewModel(): FaceUnityViewModel {
        return activityViewModel
    }

    override fun shouldShowTabs(): Boolean = showDivider

}
