/*
 * Puts the filter picker in a dialog. Its view model comes from the parent fragment, so the picker
 * and its parent share one DiskEditBeautyViewModel. After the base setup, it activates every
 * control and applies a tab text color state list.
 */
package com.faceunity.fu_ui.view.filter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel

class FilterDialogFragment : HiltFilterDialogBase() {
    /**
     * The capture screen's DiskEditBeautyViewModel (the parent fragment's), whose beauty model the
     * renderer has.
     */
    override val viewModel: FaceUnityViewModel by viewModels<DiskEditBeautyViewModel>({ requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setControlsActivated(true, true)
        viewBinding.tabLayout.setTabTextColors(
            resources.getColorStateList(
                R.color.beauty_tab_color_fu_layout,
                null
            )
        )
    }
}
