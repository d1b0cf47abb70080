package com.faceunity.fu_ui.view.viewmodels

// The style panels' view models under the names StyleTabFragment and StyleDetailFragment give them,
// by the roles BaseStyleFragment and BaseMakeupStyleFragment give them: the renderer's view model, the
// stored settings (scoped to the fragment) and the makeup list (shared with the activity).
typealias MakeupMainViewModel = FaceUnityViewModel
typealias MakeupSettingsViewModel = BeautyViewModel
typealias LocalMakeupSource = DataViewModel
typealias StyleListViewModel = StickerMakeupViewModel
typealias AlbumViewModel = StickerMakeupViewModel
typealias CustomMakeupViewModel = StickerMakeupViewModel
