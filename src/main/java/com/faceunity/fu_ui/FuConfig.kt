/*
 * Holds shared engine configuration: relative bundle paths, the detection level that
 * FuDeviceSetupTask derives from device scores, a lazily built ResolutionData, and the default
 * beauty parameters. applyFaceBeautyDefaults reads faceDetectLevel, so it sees the device-derived
 * level only after FuDeviceSetupTask has run; before that the initial value 2 applies.
 */
package com.faceunity.fu_ui

import beauty.faceunity.BeautyParams
import com.faceunity.core.faceunity.i_2
import com.faceunity.wrapper.faceunity
import enums.BeautyMode
import enums.BeautyType
import logging.Logger
import java.io.File

object FuConfig {
    private val separator = File.separator
    val faceProcessorBundlePath = "model${separator}ai_face_processor.bundle"
    val handProcessorBundlePath = "model${separator}ai_hand_processor.bundle"
    val humanProcessorBundlePath = "model${separator}ai_human_processor.bundle"
    val faceBeautificationBundlePath = "graphics${separator}face_beautification.bundle"
    val bgSegmentBundlePath = "effect${separator}segment${separator}bg_segment.bundle"
    val humanOutlineBundlePath = "effect${separator}segment${separator}human_outline.bundle"

    /**
     * FuDeviceSetupTask sets this to 4, 3, 2, 1 or -1, where a lower level means a lower combined
     * score.
     */
    var faceDetectLevel = 2 //动态性能等级

    /**
     * This stores the Lazy wrapper itself, so callers read resolutionDataSingleton.value, and
     * ResolutionData is built on that first read.
     */
    val resolutionDataSingleton = lazy { ResolutionData() }

    fun applyFaceBeautyDefaults(fuRenderKit: i_2, faceBeauty: BeautyParams) {
        faceBeauty.setParam(
            BeautyType.REMOVE_POUCH_INTENSITY,
            BeautyMode.MODE2
        )
        faceBeauty.setParam(
            BeautyType.REMOVE_NASOLABIAL_FOLDS_INTENSITY,
            BeautyMode.MODE2
        )
        faceBeauty.setParam(
            BeautyType.EYE_ENLARGING_INTENSITY,
            BeautyMode.MODE3
        )
        faceBeauty.setParam(
            BeautyType.MOUTH_INTENSITY,
            BeautyMode.MODE3
        )

        faceunity.fuSetMakeupCoverResource(true)
        Logger.info("KIT_SDKController", "fuSetMakeupCoverResource  coverResource: true")
        //智能动态质量调节开关
        if (faceDetectLevel <= 1) {
            fuRenderKit.b().run {
                faceunity.fuSetDynamicQualityControl(true)
                Logger.info(
                    "KIT_SDKController",
                    "fuSetDynamicQualityControl   enable:true"
                )
            }
        }
    }
}
