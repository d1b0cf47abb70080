package com.faceunity.fu_ui.view.viewmodels

/**
 * The style panels' selection view model (BaseMakeupStyleFragment) is the FaceUnity view model that
 * its subclasses hand it: the selected makeup, the renderer's repository and its refreshes.
 */
typealias SelectionViewModel = FaceUnityViewModel
