package toolbar

import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel

/** What the camera's tool bar reaches through: the camera screen and its preview view model. */
class ToolBarCallback(val fragment: CameraFragment, val viewModel: BeautyDataViewModel)
