package com.faceunity.fu_ui.view

import com.faceunity.core.renderer.VideoRenderer
import databinding.CaptureBinding
import java.io.File

/**
 * The video edit screen that records its edited video (VideoRecorder's listener holds it; the
 * recording's RecordHelper and DispatchRunnable kind 21 read it by these names).
 */
typealias w0_2 = CaptureFragment

/** Whether the edited video is being recorded. */
var w0_2.a1: Boolean
    get() = isRecording
    set(value) { isRecording = value }

/** The recorded file, until it is kept or deleted. */
var w0_2.b1: File?
    get() = cacheFile
    set(value) { cacheFile = value }

/** Whether the recording ends to be kept (releaseEditor(true)); otherwise its file is deleted. */
val w0_2.c1: Boolean
    get() = isSwitching

val w0_2.K0: CaptureBinding
    get() = binding

val w0_2.W0: VideoRenderer?
    get() = videoRenderer

/** The listener that the video renderer's player gets when the video plays again. */
val w0_2.u1: Any
    get() = mediaPicker
