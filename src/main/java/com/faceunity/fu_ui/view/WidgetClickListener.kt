/*
 * Handles clicks for several CaptureFragment controls, with the behaviour fixed by the actionId
 * given at construction. Action 0 resets a touch effect or clears the menu selection, and action 1
 * runs the ad-or-billing flow. Action 2 sets up the playback controller to re-encode the loaded
 * video into a new file through a muxer, then opens a LoadingDialog sized by the video's duration.
 * Any other id hides the play button and posts a renderer action, and all of this state lives on
 * the fragment and its controllers.
 */
package com.faceunity.fu_ui.view

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.View
import com.fenvaro.camera.makeup.cam.editor.FinishOrBillingAction
import touch.TouchEffect
import com.faceunity.camera7.hilt.VipAdManager
import app.ui.dialogs.LoadingDialog
import encoder.MediaAudioFileEncoder
import encoder.MediaMuxerWrapper
import encoder.MediaVideoEncoder
import androidx.media3.common.util.Util
import com.faceunity.fu_ui.utils.MediaFiles
import java.io.IOException
import java.util.concurrent.CountDownLatch

class WidgetClickListener(val fragment: CaptureFragment, val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Every actionId other than 0, 1 and 2 falls into the last branch.
        when (actionId){
            0 -> {
                // Without a TouchProp, menuGroup is cleared first, so handleButtonClick receives
                // -1 for both arguments.
                if (fragment.effect  is TouchEffect){
                    (fragment.effect as TouchEffect).reset()
                } else{
                    fragment.binding.menuGroup.check(-1)
                    fragment.binding.titleText.visibility = View.VISIBLE
                    fragment.handleButtonClick(fragment.binding.menuGroup.checkedRadioButtonId,-1)
                }
            }
            1 -> {
                // Nothing happens once the fragment is detached. Otherwise a lambda that runs
                // FinishOrBillingAction(activity, 5) is handed to the manager, and the cast throws
                // if the manager is another type.
                val activity = fragment.activity ?: return
                (fragment.inAppBillingAndAdsManager as VipAdManager).showInterstitialOrRun(activity) { FinishOrBillingAction(activity, 5).invoke() }
            }
            2 -> {
                // A mimeType of 0 only marks the fragment released; no encoding or dialog follows.
                if (fragment.mimeType == 0) {
                    fragment.isReleased = true
                    return
                }
                fragment.binding.playButton.visibility = View.GONE
                // playbackController and videoRenderer are asserted with !!, so both must be set
                // before this click.
                val recordHelper = fragment.playbackController!!
                val surfaceView = fragment.binding.surfaceView
                val height = fragment.viewHeight
                val width = fragment.viewWidth
                val path = fragment.path
                // An active recording only logs here, but execution continues below and still
                // shows the loading dialog.
                if (recordHelper.isRecording) {
                    Log.e("Video_RecordHelper", "startRecording failed ,VideoRecordHelper has  Recording now")
                } else {
                    // isRecording is set before setup starts, so a second click takes the log
                    // branch; an IOException further down clears it again.
                    recordHelper.isRecording = true
                    Log.v("Video_RecordHelper", "startRecording:")
                    recordHelper.glSurfaceView = surfaceView
                    recordHelper.stopRequested = false
                    recordHelper.recordedTime = 0L
                    try {
                        val retriever = MediaMetadataRetriever()
                        // A failed rotation read is only printed, and videoRotation keeps whatever
                        // value it had before.
                        try {
                            retriever.setDataSource(path)
                            recordHelper.videoRotation = Integer.parseInt(retriever.extractMetadata(24))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            retriever.release()
                        }
                        val file = MediaFiles.createVideoFile(recordHelper.context)
                        recordHelper.outputFile = file
                        val muxer = MediaMuxerWrapper(file.absolutePath)
                        recordHelper.muxer = muxer
                        // The two counts cover the video and audio encoders; the count drops to
                        // one when no audio track is found.
                        recordHelper.latch = CountDownLatch(2)
                        val rotation = recordHelper.videoRotation
                        // Width and height swap depending on the source rotation
                        var encodeWidth = if (rotation != 0 && rotation != 180) width else height
                        var encodeHeight = height
                        if (rotation == 0 || rotation == 180) {
                            encodeHeight = width
                        }
                        // Example: rotation 90 with a 2160x3840 view gives 2160x3840, and the
                        // larger ratio 3840/1920 = 2.0 rounds up to 2, so the sizes become
                        // 1080x1920. Dividing by a whole-number scale keeps the aspect ratio
                        // close.
                        if (encodeWidth > 1920 || encodeHeight > 1920) {
                            val scale = Math.ceil(Math.max(encodeWidth / 1920.0f, encodeHeight / 1920.0f).toDouble()).toInt()
                            encodeWidth /= scale
                            encodeHeight /= scale
                        }
                        // The encoder registers itself with the muxer
                        MediaVideoEncoder(muxer, recordHelper.encoderListener, encodeWidth shr 1 shl 1, encodeHeight shr 1 shl 1)
                        val extractor = MediaExtractor()
                        try {
                            // A failed setDataSource is only printed, and the track scan still
                            // runs on the extractor.
                            extractor.setDataSource(path)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        val trackCount = extractor.trackCount
                        var track = 0
                        // Tracks are scanned in order. Only the first audio track creates a
                        // MediaAudioFileEncoder, which gets the source path, and later tracks are
                        // not checked.
                        while (true) {
                            if (track >= trackCount) {
                                // No audio track: only the video encoder has to finish
                                recordHelper.latch = CountDownLatch(1)
                                break
                            }
                            if (extractor.getTrackFormat(track).getString("mime")!!.startsWith("audio/")) {
                                val audioEncoder = MediaAudioFileEncoder(muxer, recordHelper.encoderListener)
                                audioEncoder.tag = "Video_MediaAudioFileEncoder"
                                audioEncoder.sourcePath = path
                                break
                            }
                            track++
                        }
                        extractor.release()
                        // Both encoders are prepared before either starts, with muxer.isStarted
                        // cleared in between. The null-safe calls skip the audio encoder when the
                        // source has no audio.
                        muxer.videoEncoder?.prepare()
                        muxer.audioEncoder?.prepare()
                        muxer.isStarted = false
                        muxer.videoEncoder?.startRecording()
                        muxer.audioEncoder?.startRecording()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        recordHelper.isRecording = false
                    }
                }
                // This point is reached whether or not recording started, because every path past
                // the mimeType check shows the dialog.
                val renderer = fragment.videoRenderer!!
                var durationMs = renderer.durationMs
                // A renderer duration of 0 falls back to the player. With no player, durationMs
                // stays 0, and an empty timeline yields the raw constant instead of a converted
                // duration.
                if (durationMs == 0L) {
                    // Falls back to the player's duration
                    var playerDurationMs = 0L
                    val player = renderer.player
                    if (player != null) {
                        player.verifyApplicationThread()
                        val playerImpl = player.playerImpl
                        if (playerImpl.isPlayingAd()) {
                            val playbackInfo = playerImpl.playbackInfo
                            val periodId = playbackInfo.periodId
                            playbackInfo.timeline.getPeriodByUid(periodId.periodUid, playerImpl.period)
                            playerDurationMs = Util.usToMs(-9223372036854775807L)
                        } else {
                            val timeline = playerImpl.playbackInfo.timeline
                            playerDurationMs = if (!timeline.isEmpty()) Util.usToMs(
                                timeline.getWindow(playerImpl.getCurrentWindowIndex(), playerImpl.window, 0L).durationUs
                            ) else -9223372036854775807L
                        }
                    }
                    durationMs = playerDurationMs
                }
                val overlayController = LoadingDialog(durationMs)
                fragment.loadingDialog = overlayController
                // The dialog gets a FilePickResultCallback for this fragment and is shown in the
                // parent fragment manager under the tag ChooseDialogFragment.
                overlayController.binding = FilePickResultCallback(fragment)
                overlayController.show(fragment.parentFragmentManager, "ChooseDialogFragment")
            }
            else -> {
                fragment.binding.playButton.visibility = View.GONE
                val renderer = fragment.videoRenderer!!
                // The listener is set before the action is posted, so it is in place when
                // RendererAction(renderer, 3) runs on the handler's thread.
                renderer.playerListener = fragment.mediaPicker
                val handler = renderer.playerHandler
                // Nothing is posted when playerHandler is null.
                handler?.post(com.faceunity.core.renderer.RendererAction(renderer, 3))
            }
        }
    }
}
