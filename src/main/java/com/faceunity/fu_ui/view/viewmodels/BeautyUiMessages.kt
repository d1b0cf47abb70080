package com.faceunity.fu_ui.view.viewmodels

/** A message from the beauty renderer to the camera screen, which shows its text. */
class BeautyUiMessages(val text: String)
