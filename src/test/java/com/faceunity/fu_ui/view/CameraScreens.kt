package com.faceunity.fu_ui.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.media.MediaFormat
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import stubs.media.MediaStoreProvider
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/** The camera tests' shared steps: the camera as the home's Camera tile opens it in MainActivity (with its activity's controller). */
fun camera(): Pair<ActivityController<MainActivity>, CameraFragment> {
    val app = RuntimeEnvironment.getApplication()
    Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)
    // The microphone gives silence at a device's pace (44.1 kHz, 16-bit mono); the AAC and H.264
    // encoders are Robolectric's codec, with input buffers of a device's size.
    ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInDirectBuffer(buffer: ByteBuffer, size: Int, blocking: Boolean) = size.also { Thread.sleep(it * 1000L / 88200) }
    })
    listOf(MediaFormat.MIMETYPE_AUDIO_AAC, MediaFormat.MIMETYPE_VIDEO_AVC).forEach {
        ShadowMediaCodec.addEncoder(it, ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) })
    }
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    ShadowLooper.idleMainLooper()
    val tiles = activity.findViewById<android.view.ViewGroup>(R.id.home_tiles)
    (0 until tiles.childCount).map { tiles.getChildAt(it) as Button }
        .first { it.text == activity.getString(R.string.home_camera) }.performClick()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val fragment = activity.supportFragmentManager.findFragmentByTag(CameraFragment::class.java.name) as CameraFragment
    return controller to fragment
}

/** Video mode, then the shutter held down for two seconds: the intent that opens the capture preview on the saved video. */
fun recordVideo(fragment: CameraFragment): Intent {
    ((fragment.bottomController!!.binding.bottomView as CameraBottomView).binding.bitmap as View).performClick()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val shutter = fragment.bottomController!!.binding.recordBtn
    tap(shutter)
    val file = waitFor { fragment.fuCameraPresenter.recordHelper.outputFile }!!
    // Robolectric's retriever reads no file: it is told the two seconds that a device reads from the MP4.
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
    repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100) }
    tap(shutter)
    return waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }!!
}

/** What get gives once the render and save threads have done their work (five seconds at most). */
fun <T> waitFor(get: () -> T?): T? {
    repeat(200) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        get()?.let { return it }
        Thread.sleep(100)
    }
    return null
}

fun tap(view: View) {
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
}
