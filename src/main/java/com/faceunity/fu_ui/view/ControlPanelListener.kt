package com.faceunity.fu_ui.view

import androidx.work.impl.utils.g_2

/*
 * The bottom bar's listener: g_2 kind 21, made by CameraFragment (menuCallback) and handed to
 * CameraControlPanel; x is the CameraFragment that the record button drives.
 */

val g_2.fragment: Any? get() = x

/** A video starts (with the stored maximum length, FragmentAction 6) or stops. */
fun g_2.onVideoRecordingChanged(recording: Boolean) {
    val fragment = x as CameraFragment
    if (recording) FragmentAction(fragment, 6).invoke() else fragment.stopRecording()
}

/** A press held on the shutter ends its recording. */
fun g_2.onLongPressRecordingChanged(recording: Boolean) = onVideoRecordingChanged(recording)

/** Timed continuous shooting turns the shutter on and off. */
fun g_2.onContinuousShootingChanged(shooting: Boolean) {
    (x as CameraFragment).fuCameraPresenter.shutterEnabled = shooting
}

fun g_2.o0(recording: Boolean) = onVideoRecordingChanged(recording)

fun g_2.a0(shooting: Boolean) = onContinuousShootingChanged(shooting)
