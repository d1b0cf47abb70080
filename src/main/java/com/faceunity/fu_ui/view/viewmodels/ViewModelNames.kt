package com.faceunity.fu_ui.view.viewmodels

/** StickerFragment's names for the sticker panel's two view models: the category lists and the one that applies stickers. */
typealias BaseStickerViewModel = BaseMakeupViewModel

typealias BaseEditBeautyViewModel = FaceUnityViewModel

/** The filter panel's name for the view model with the camera's beautyDataFlow. */
typealias CameraViewModel = BeautyDataViewModel
