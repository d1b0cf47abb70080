package com.faceunity.fu_ui.view

import androidx.work.impl.utils.MultiCallback

/*
 * The bottom bar's listener: MultiCallback kind 21, made by CameraFragment (menuCallback) and handed to
 * CameraControlPanel; x is the CameraFragment that the record button drives.
 */

val MultiCallback.fragment: Any? get() = x

/** A video starts (with the stored maximum length, FragmentAction 6) or stops. */
fun MultiCallback.onVideoRecordingChanged(recording: Boolean) {
    val fragment = x as CameraFragment
    if (recording) FragmentAction(fragment, 6).invoke() else fragment.stopRecording()
}

/** A press held on the shutter ends its recording. */
fun MultiCallback.onLongPressRecordingChanged(recording: Boolean) = onVideoRecordingChanged(recording)

/** Timed continuous shooting turns the shutter on and off. */
fun MultiCallback.onContinuousShootingChanged(shooting: Boolean) {
    (x as CameraFragment).fuCameraPresenter.shutterEnabled = shooting
}

fun MultiCallback.o0(recording: Boolean) = onVideoRecordingChanged(recording)

fun MultiCallback.a0(shooting: Boolean) = onContinuousShootingChanged(shooting)
