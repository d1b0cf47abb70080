package com.faceunity.fu_ui.view.viewmodels

import androidx.lifecycle.ViewModel

/**
 * The activity's view model that BeautyLoadingFragment declares; the panel reads nothing from it.
 */
class EditActivityViewModel : ViewModel()
