package com.faceunity.fu_ui.view.viewmodels

import app.ui.model.BeautyLevelValue

/** A panel's load state (FaceUnityViewModel.stateFlow): whether its items are in, and the saved selection it restores. */
class TabLoadState(val isLoaded: Boolean, val handle: Triple<String, Double, BeautyLevelValue>?)
