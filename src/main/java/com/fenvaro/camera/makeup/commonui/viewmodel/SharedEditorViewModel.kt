package com.fenvaro.camera.makeup.commonui.viewmodel

/** The view model the photo editor holds beside its main one; nothing reads it. */
class SharedEditorViewModel : BaseViewModel()

/** The skin list's name for it (MakeupSubFragment holds one, activity-scoped). */
typealias SharedViewModel = SharedEditorViewModel
