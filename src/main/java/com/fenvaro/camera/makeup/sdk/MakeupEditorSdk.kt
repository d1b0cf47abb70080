/*
 * Keeps the makeup editor's face settings in one BeautyParams and pushes them, with the chosen
 * sticker effect, into an i_2 core. Every write to the core goes through getFuCore, which replaces
 * the core with a new i_2.h_2.b() whenever it is null or its b is null, then runs configure on it.
 * configure reapplies defaults, faceBeauty, the face module's listener and handle, and
 * currentFilter. So faceBeauty and currentFilter are the state carried from one core to the next.
 * setIntensity and setSkinIntensity write to faceBeauty, while the apply* methods write to the
 * core's b.
 */
package com.fenvaro.camera.makeup.sdk

import beauty.faceunity.BeautyParams
import blush.BlushEffect
import app.editor.bridge.DefaultBridge
import bundle.BeautyDataPath
import bundle.ColorValue
import com.fenvaro.camera.beauty.editor.ReservedMarkerL
import com.faceunity.core.faceunity.i_2
import com.faceunity.fu_ui.FuConfig
import effect.Effect
import eye.EyeEffect
import facewarp.FaceWarpEffect
import gesture.GestureProcessorResult
import hand.HandProcessorResult
import app.ui.dialogs.DispatchingInvoker
import human.HumanProcessorResult
import app.makeup.MakeupManager
import app.event.FilterParameters
import app.event.ShapeParameters
import app.event.SkinParameters
import app.event.StickerParameters
import touch.TouchEffect
import stickereffect.StickerEffect

/**
 * Holds one BeautyParams whose values are pushed into the render core. The core is rebuilt and
 * reconfigured whenever its b module is missing.
 */
class MakeupEditorSdk(val sdkInitConfigurator: ReservedMarkerL) {

    /**
     * Last effect chosen by setFilterType; configure re-adds it to each new core, and
     * setFilterType(null) resets it so nothing is re-added.
     */
    var currentFilter: Effect? = null

    /**
     * The one settings object for the session; the key setters write it, the getters copy from it,
     * and configure passes it to every core.
     */
    val faceBeauty = BeautyParams(BeautyDataPath(FuConfig.faceBeautificationBundlePath))

    /**
     * Built on first use, which happens inside configure during construction; getFaceModule casts
     * the result.
     */
    private val faceModuleLazy by lazy { DispatchingInvoker(this, 11).invoke() }

    /**
     * Replaced by getFuCore when it is null or its b is null.
     */
    @JvmField
    var fuCore: i_2? = i_2.h_2.b()

    /**
     * Runs after faceBeauty, faceModuleLazy and fuCore are set but before shapeParams and
     * beautyParams, so configure must not read those two; !! throws if i_2.h_2.b() returned null.
     */
    init {
        configure(fuCore!!)
    }

    @JvmField
    val shapeParams = SkinParameters()
    @JvmField
    val beautyParams = ShapeParameters(0x3FFFFFF)

    /**
     * Each getFuCore call may rebuild the core; if b is still null afterwards, that assignment is
     * skipped without error.
     */
    fun applyParameters(parameters: FilterParameters) {
        getFuCore().b?.apply {
            filterName = parameters.filterName
        }
        getFuCore().b?.apply {
            filterIntensity = parameters.intensity
        }
    }

    /**
     * Copies all 26 shape values onto the core's b in one block; nothing is written when b is null
     * after getFuCore.
     */
    fun applyBeautyConfig(config: ShapeParameters) {
        getFuCore().b?.apply {
            cheekThinningIntensity = config.cheekThinningIntensity
            cheekVIntensity = config.cheekVIntensity
            cheekNarrowIntensity = config.cheekNarrowIntensity
            cheekShortIntensity = config.cheekShortIntensity
            cheekSmallIntensity = config.cheekSmallIntensity
            cheekBonesIntensity = config.cheekBonesIntensity
            lowerJawIntensity = config.lowerJawIntensity
            eyeEnlargingIntensity = config.eyeEnlargingIntensity
            eyeCircleIntensity = config.eyeCircleIntensity
            chinIntensity = config.chinIntensity
            forHeadIntensity = config.forHeadIntensity
            noseIntensity = config.noseIntensity
            mouthIntensity = config.mouthIntensity
            canthusIntensity = config.canthusIntensity
            eyeSpaceIntensity = config.eyeSpaceIntensity
            eyeRotateIntensity = config.eyeRotateIntensity
            longNoseIntensity = config.longNoseIntensity
            philtrumIntensity = config.philtrumIntensity
            smileIntensity = config.smileIntensity
            browHeightIntensity = config.browHeightIntensity
            browSpaceIntensity = config.browSpaceIntensity
            eyeLidIntensity = config.eyeLidIntensity
            eyeHeightIntensity = config.eyeHeightIntensity
            browThickIntensity = config.browThickIntensity
            lipThickIntensity = config.lipThickIntensity
            faceThreeIntensity = config.faceThreeIntensity
        }
    }

    /**
     * Maps an exact snake_case key to one of the 26 shape fields of faceBeauty; an unknown or
     * misspelled key is ignored. Example: setIntensity("cheek_v_intensity", 0.5) sets
     * faceBeauty.cheekVIntensity to 0.5, which the next getBeautyParams copies out. It does not
     * call getFuCore.
     */
    fun setIntensity(key: String, value: Double) {
        faceBeauty.also {
            when (key) {
                "brow_height_intensity" -> it.browHeightIntensity = value
                "eye_enlarging_intensity" -> it.eyeEnlargingIntensity = value
                "cheek_bones_intensity" -> it.cheekBonesIntensity = value
                "cheek_thinning_intensity" -> it.cheekThinningIntensity = value
                "eye_space_intensity" -> it.eyeSpaceIntensity = value
                "lip_thick_intensity" -> it.lipThickIntensity = value
                "canthus_intensity" -> it.canthusIntensity = value
                "brow_space_intensity" -> it.browSpaceIntensity = value
                "eye_circle_intensity" -> it.eyeCircleIntensity = value
                "for_head_intensity" -> it.forHeadIntensity = value
                "cheek_small_intensity" -> it.cheekSmallIntensity = value
                "cheek_narrow_intensity" -> it.cheekNarrowIntensity = value
                "mouth_intensity" -> it.mouthIntensity = value
                "brow_thick_intensity" -> it.browThickIntensity = value
                "lower_jaw_intensity" -> it.lowerJawIntensity = value
                "face_three_intensity" -> it.faceThreeIntensity = value
                "smile_intensity" -> it.smileIntensity = value
                "eye_height_intensity" -> it.eyeHeightIntensity = value
                "chin_intensity" -> it.chinIntensity = value
                "long_nose_intensity" -> it.longNoseIntensity = value
                "eye_rotate_intensity" -> it.eyeRotateIntensity = value
                "cheek_short_intensity" -> it.cheekShortIntensity = value
                "cheek_v_intensity" -> it.cheekVIntensity = value
                "eye_lid_intensity" -> it.eyeLidIntensity = value
                "philtrum_intensity" -> it.philtrumIntensity = value
                "nose_intensity" -> it.noseIntensity = value
                else -> {}
            }
        }
    }

    /**
     * Takes SkinParameters and copies its eight values onto the core's b; skipped when b is null
     * after getFuCore.
     */
    fun applyShapeConfig(config: SkinParameters) {
        getFuCore().b?.apply {
            blurIntensity = config.blurIntensity
            colorIntensity = config.colorIntensity
            redIntensity = config.redIntensity
            sharpenIntensity = config.sharpenIntensity
            eyeBrightIntensity = config.eyeBrightIntensity
            toothIntensity = config.toothIntensity
            removePouchIntensity = config.removePouchIntensity
            removeLawPatternIntensity = config.removeLawPatternIntensity
        }
    }

    /**
     * Same scheme as setIntensity for the eight skin keys; an unknown key changes nothing.
     */
    fun setSkinIntensity(key: String, value: Double) {
        faceBeauty.also {
            when (key) {
                "sharpen_intensity" -> it.sharpenIntensity = value
                "blur_intensity" -> it.blurIntensity = value
                "color_intensity" -> it.colorIntensity = value
                "tooth_intensity" -> it.toothIntensity = value
                "remove_law_pattern_intensity" -> it.removeLawPatternIntensity = value
                "red_intensity" -> it.redIntensity = value
                "remove_pouch_intensity" -> it.removePouchIntensity = value
                "eye_bright_intensity" -> it.eyeBrightIntensity = value
                else -> {}
            }
        }
    }

    fun setFilterType(type: StickerParameters?) {
        // Runs even for a null type. A null type also clears currentFilter, so a later
        // rebuild re-adds nothing.
        currentFilter = null
        // Same c().b() then c().a() pair that configure uses to re-add currentFilter.
        getFuCore().c().b()

        type?.let { filter ->
            val effect = filter.path.let { p ->
                // Effect classes follow the declaration order of the sticker type enum
                when (filter.type.ordinal) {
                    0 -> StickerEffect(BeautyDataPath(p))
                    1 -> DefaultBridge(BeautyDataPath(p))
                    2 -> EyeEffect(BeautyDataPath(p))
                    3 -> FaceWarpEffect(BeautyDataPath(p))
                    4 -> GestureProcessorResult(BeautyDataPath(p))
                    5 -> TouchEffect(BeautyDataPath(p))
                    // Ordinals 6 and 7 both build a BlushEffect.
                    6, 7 -> BlushEffect(BeautyDataPath(p))
                    // Ordinal 8 also copies line settings when opaque is non-null, setting each
                    // one both as a field and through setParam under the same name; with null
                    // opaque none is set.
                    8 -> {
                        HandProcessorResult(BeautyDataPath(p)).also { outline ->
                            filter.opaque?.let { outlineEffect ->
                                outline.lineSize = outlineEffect.lineSize
                                outline.setParam("lineSize", outlineEffect.lineSize)
                                outline.lineGap = outlineEffect.lineGap
                                outline.setParam("lineGap", outlineEffect.lineGap)
                                outline.lineColor = ColorValue(
                                    outlineEffect.colorR,
                                    outlineEffect.colorG,
                                    outlineEffect.colorB
                                )
                                // setParam gets the color as toArray() of a ColorValue built from
                                // colorR, colorG and colorB in that order.
                                outline.setParam("lineColor", outline.lineColor.toArray())
                            }
                        }
                    }

                    // Ordinal 9 ignores filter.path and loads FuConfig.humanOutlineBundlePath.
                    9 -> HumanProcessorResult(BeautyDataPath(FuConfig.humanOutlineBundlePath))
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Stored before the getFuCore call below, so a core built by that call or any later
            // one gets this effect from configure.
            currentFilter = effect
            getFuCore().c().a(effect)
        }
    }

    /**
     * Refills and returns the same beautyParams instance on every call, so a held reference
     * changes on the next call rather than staying a snapshot.
     */
    fun getBeautyParams(): ShapeParameters = beautyParams.also {
        faceBeauty.apply {
            it.cheekThinningIntensity = cheekThinningIntensity
            it.cheekVIntensity = cheekVIntensity
            it.cheekNarrowIntensity = cheekNarrowIntensity
            it.cheekShortIntensity = cheekShortIntensity
            it.cheekSmallIntensity = cheekSmallIntensity
            it.cheekBonesIntensity = cheekBonesIntensity
            it.lowerJawIntensity = lowerJawIntensity
            it.eyeEnlargingIntensity = eyeEnlargingIntensity
            it.eyeCircleIntensity = eyeCircleIntensity
            it.chinIntensity = chinIntensity
            it.forHeadIntensity = forHeadIntensity
            it.noseIntensity = noseIntensity
            it.mouthIntensity = mouthIntensity
            it.canthusIntensity = canthusIntensity
            it.eyeSpaceIntensity = eyeSpaceIntensity
            it.eyeRotateIntensity = eyeRotateIntensity
            it.longNoseIntensity = longNoseIntensity
            it.philtrumIntensity = philtrumIntensity
            it.smileIntensity = smileIntensity
            it.browHeightIntensity = browHeightIntensity
            it.browSpaceIntensity = browSpaceIntensity
            it.eyeLidIntensity = eyeLidIntensity
            it.eyeHeightIntensity = eyeHeightIntensity
            it.browThickIntensity = browThickIntensity
            it.lipThickIntensity = lipThickIntensity
            it.faceThreeIntensity = faceThreeIntensity
        }
    }

    /**
     * Like getBeautyParams but for the eight skin values, into the shared shapeParams instance.
     */
    fun getShapeParams(): SkinParameters = shapeParams.also {
        faceBeauty.apply {
            it.blurIntensity = blurIntensity
            it.colorIntensity = colorIntensity
            it.redIntensity = redIntensity
            it.sharpenIntensity = sharpenIntensity
            it.eyeBrightIntensity = eyeBrightIntensity
            it.toothIntensity = toothIntensity
            it.removePouchIntensity = removePouchIntensity
            it.removeLawPatternIntensity = removeLawPatternIntensity
        }
    }

    /**
     * Because of the ?. check, a null fuCore also triggers a rebuild, and configure runs on the
     * new core before it is returned.
     */
    fun getFuCore(): i_2 {
        // Rebuild the render kit once its beauty module is gone
        if (fuCore?.b == null) {
            fuCore = i_2.h_2.b()
            configure(fuCore!!)
        }
        return fuCore!!
    }

    /**
     * The cast runs on every call and throws ClassCastException if the invoker's result is not a
     * MakeupManager.
     */
    fun getFaceModule(): MakeupManager = faceModuleLazy as MakeupManager

    fun configure(core: i_2) {
        // Defaults go into faceBeauty together with the core before core.f receives faceBeauty.
        FuConfig.applyFaceBeautyDefaults(core, faceBeauty)
        core.f(faceBeauty)
        val faceModule = getFaceModule()
        val kit = faceModule.renderKit
        // kit.a and kit.g run only while kit.c is null, so configure runs after a rebuild skip
        // them once kit.c has been set.
        if (kit.c == null) {
            kit.a(faceModule.listener)
            kit.g(faceModule.handle)
        }
        // With no current filter the core gets no effect here.
        currentFilter?.let {
            core.c().b()
            core.c().a(it)
        }
    }

}
