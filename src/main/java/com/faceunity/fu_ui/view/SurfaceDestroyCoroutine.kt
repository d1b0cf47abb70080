/*
 * Shuts the camera down when the preview surface goes away. It marks the camera released, stops
 * sensor updates and posts a camera task to the manager's handler. It then queues a GL-thread task
 * holding a latch, waits up to 500 ms and pauses the GL view.
 */
package com.faceunity.fu_ui.view

import androidx.media3.exoplayer.TaskRunnable
import camera.CameraRunnable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

suspend fun CameraPresenter.surfaceDestroyCoroutine() {
    val cam = camera
    cam.released = true
    cam.sensorManager.value.unregisterListener(cam.sensorListener)
    val manager = cam.cameraManager
    val handler = manager.handler
    if (handler != null) {
        handler.post(CameraRunnable(manager, 1))
    }
    // Gives the GL thread a short time to run the queued task before the view is paused.
    val postLatch = CountDownLatch(1)
    val view = cam.glSurfaceView
    if (view != null) {
        view.queueEvent(TaskRunnable(27, cam, postLatch))
    }
    try {
        // A timeout or an interrupt both fall through, so the view is paused even if the latch
        // never reaches zero.
        postLatch.await(500, TimeUnit.MILLISECONDS)
    } catch (ignored: InterruptedException) {
    }
    val pausedView = cam.glSurfaceView
    if (pausedView != null) {
        pausedView.onPause()
    }
}
