package com.faceunity.fu_ui.view.style

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.LocalMakeupSource
import com.faceunity.fu_ui.view.viewmodels.MakeupMainViewModel
import com.faceunity.fu_ui.view.viewmodels.MakeupSettingsViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerViewModel
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.StyleListViewModel

/**
 * Style tab: the list view model is shared with the activity, the main view model
 * is scoped to the owner supplied by [LazyStickerProvider].
 */
class StyleTabFragment : HiltStyleFragmentE() {

    /**
     * Activity-scoped, so fragments in the same activity share one style list, and it outlives
     * this fragment being recreated.
     */
    override val listViewModel: BaseMakeupViewModel by activityViewModels<StyleListViewModel>()
    /**
     * Scoped to this fragment, so its state is dropped when the fragment is destroyed.
     */
    override val settingsViewModel: MakeupSettingsViewModel by viewModels<LocalMakeupSource>()
    /** The capture screen's (CaptureFragment's), whose style panel (StyleLoadingFragment) alone pages to this tab. */
    override val mainViewModel: MakeupMainViewModel by viewModels<DiskEditBeautyViewModel>(
        ownerProducer = LazyStickerProvider(this, 7)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.tabContainer.isActivated = true
        // With a null theme, theme attributes inside the selector are not resolved.
        viewBinding.tabLayout.setTabTextColors(
            resources.getColorStateList(R.color.makeup_style_tab_color_selector, null)
        )
    }
}
