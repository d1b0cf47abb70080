package com.faceunity.fu_ui.view.filter

import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel

class FilterFragment : HiltFilterPanelBase() {
    private val beautyDataViewModel: BeautyDataViewModel by viewModels({ requireParentFragment() })

    /**
     * Gives the base panel the camera screen's BeautyDataViewModel (the parent fragment's), whose
     * beauty model the renderer has.
     */
    override val viewModel: FaceUnityViewModel get() = beautyDataViewModel
}
