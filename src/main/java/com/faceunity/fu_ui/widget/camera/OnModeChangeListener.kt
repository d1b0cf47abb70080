package com.faceunity.fu_ui.widget.camera

/**
 * CameraBottomView's listener of its mode (photo, video, filter): a tapped mode label is centred
 * and the camera screen switches to it through the listener's panel (TaskRunnable kind 24).
 */
interface OnModeChangeListener
