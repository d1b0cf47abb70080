/*
 * Benchmarks the device and tunes the face engine to the result. A score from the hardware name
 * and a score computed on the offline render thread are blended into FuConfig.faceDetectLevel.
 * That level then drives every engine setting that follows. The render thread is started only for
 * the measurement and is torn down before configuration begins. The level must be set before the
 * branches that read it.
 */
package com.faceunity.fu_ui

import android.os.Build
import android.os.HandlerThread
import android.os.Message
import com.faceunity.core.faceunity.c_2
import com.faceunity.core.faceunity.n_2
import com.faceunity.wrapper.faceunity
import devicescore.CpuScorer
import enums.AiType
import enums.PortraitSegmentationMode
import logging.Logger
import messaging.DockBottomPanel
import render.RenderHandlers
import scoring.ScoreTask
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

suspend fun FuDeviceSetupTask() {
    // Hardware name from the last line of /proc/cpuinfo, else Build.HARDWARE
    val hardware: String = run {
        try {
            FileReader("/proc/cpuinfo").use { fileReader ->
                BufferedReader(fileReader).use { bufferedReader ->
                    var lastLine = ""
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        lastLine = line
                    }
                    if (lastLine.contains("Hardware")) {
                        // Only the last line is checked. For example, "Hardware\t: Qualcomm
                        // Technologies, Inc SDM845" is split at the first colon followed by
                        // whitespace into two parts, and "Qualcomm Technologies, Inc SDM845" is
                        // kept.
                        return@run Regex(":\\s+").split(lastLine, 2).toTypedArray()[1]
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // This fallback is reached when the file cannot be read or when its last line lacks
        // "Hardware".
        Build.HARDWARE
    }

    val scorer =
        if (hardware.isEmpty() || !hardware.contains("qcom", true) && !hardware.contains("Qualcomm", true)) {
            if (hardware.isEmpty() || !hardware.contains("MT", true)) CpuScorer(0) else CpuScorer(1)
        } else {
            CpuScorer(2)
        }
    val autoScore = scorer.score(hardware)

    // Start the offline render thread if it is not running
    val renderHandler = RenderHandlers.offLineRenderHandler()
    // x holds the HandlerThread and y its handler. Both are null when no render thread runs, and
    // the release block below returns them to that state.
    if (renderHandler.x == null) {
        val tempThread = HandlerThread("OffLineRenderHandler")
        renderHandler.x = tempThread
        tempThread.start()
        // The looper is read only after start(), because a HandlerThread has no looper before it
        // runs.
        val looper = renderHandler.x!!.looper
        val tempHandler = DockBottomPanel(looper, 4, false)
        renderHandler.y = tempHandler
        // The looper handles messages in order, so this runnable runs before the ScoreTask sent
        // below.
        tempHandler.post(n_2.y)
    }

    // The render thread writes its score into ds[0]
    val ds = DoubleArray(1)
    val latch = CountDownLatch(1)
    val scoreHandler = RenderHandlers.offLineRenderHandler()
    val msg = Message()
    msg.obj = ScoreTask(28, latch, ds)
    scoreHandler.y?.sendMessage(msg)
    try {
        // await returns after at most 200 ms whether or not the task counted down. If it did not,
        // ds[0] keeps its initial 0.0 and only the CPU score contributes.
        latch.await(200, TimeUnit.MILLISECONDS)
    } catch (e: InterruptedException) {
        e.printStackTrace()
    }

    // Stop the offline render thread again
    val releaseHandler = RenderHandlers.offLineRenderHandler()
    if (releaseHandler.x != null) {
        releaseHandler.y?.removeCallbacksAndMessages(0)
        // quitSafely still delivers messages that are already due, so the posted n_2.x runs before
        // the looper stops. join then blocks until the thread has ended.
        releaseHandler.y?.post(n_2.x)
        releaseHandler.x?.quitSafely()
        try {
            releaseHandler.x?.join()
            // The fields are cleared only after join completes. If join is interrupted, they keep
            // the old thread and handler.
            releaseHandler.x = null
            releaseHandler.y = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    // Combine CPU and GPU scores
    val weight = 0.4
    val auto = 0.6
    // Example: autoScore 80 and ds[0] 70 give 0.6 x 80 + 0.4 x 70 = 76. That is above 69 but not
    // above 78, so the level is 2.
    val total = auto * autoScore + weight * ds[0]

    // Thresholds are strict, so a total of exactly 85 gives level 3. Level 0 is never produced.
    FuConfig.faceDetectLevel = when {
        total > 85 -> 4
        total > 78 -> 3
        total > 69 -> 2
        total > 64 -> 1
        else -> -1
    }

    val settings = c_2.e.a()
    faceunity.fuSetFaceDelayLeaveEnable(false)
    Logger.info("KIT_SDKController", "fuSetFaceDelayLeaveEnable   fuSetFaceDelayLeaveEnable:false")

    // Levels 1 and -1 share a branch, so every value the when above can assign is covered.
    when (FuConfig.faceDetectLevel) {
        4 -> {
            c_2.c(0)
        }
        3 -> {
            c_2.c(2)
        }
        2 -> {
            c_2.c(30)
        }
        1, -1 -> {
            c_2.c(63)
        }
    }

    settings.i(FuConfig.faceProcessorBundlePath, AiType.FUAITYPE_FACEPROCESSOR)
    settings.i(FuConfig.handProcessorBundlePath, AiType.FUAITYPE_HANDGESTURE)
    settings.i(FuConfig.humanProcessorBundlePath, AiType.FUAITYPE_HUMAN_PROCESSOR)

    // Each setting field is written only when it differs, while c_2.b and c_2.g are called either
    // way.
    val frameNHand = 4
    if (frameNHand != settings.b) {
        settings.b = frameNHand
    }
    c_2.b(frameNHand)
    val frameNHuman = 4
    if (frameNHuman != settings.c) {
        settings.c = frameNHuman
    }
    c_2.g(frameNHuman)
    // The log text and the call both use 3, independent of frameNHand.
    Logger.info("KIT_SDKController", "setHandDetectEveryNFramesWhenNoHand  frameN:3")
    faceunity.fuSetHandDetectEveryNFramesWhenNoHand(3)

    // Levels 1 and -1 get quality 1; levels 2 to 4 get quality 2.
    val qualityEnable = if (FuConfig.faceDetectLevel < 2) 1 else 2
    faceunity.fuFaceProcessorSetFaceLandmarkQuality(qualityEnable)
    Logger.info("KIT_SDKController", "fuFaceProcessorSetFaceLandmarkQuality   type:$qualityEnable")
    // Segmentation mode and small-face detection are set only for levels 2 to 4. Lower levels
    // leave both untouched.
    if (FuConfig.faceDetectLevel > 1) {
        val scene = PortraitSegmentationMode.MODE_SEG_GPU_METING.index
        faceunity.fuSetHumanSegMode(scene)
        Logger.info("KIT_SDKController", "fuSetHumanSegMode   scene:$scene")
    }
    if (FuConfig.faceDetectLevel > 1) {
        val size = 1
        faceunity.fuFaceProcessorSetDetectSmallFace(size)
        Logger.info("KIT_SDKController", "fuFaceProcessorSetDetectSmallFace   size:$size")
    }
}
