/*
 * On each upstream emission, reads the SDK's current beauty parameters and copies them into the
 * view model's current LookShape. It then writes those values into the loaded shape states by key
 * and emits the list downstream. The incoming value is ignored and only triggers the refresh.
 * Before emitting, it points the view model's selected level at the entry in the new list that has
 * the previously selected key.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import app.event.ShapeParameters
import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk
import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.LookShape

/**
 * Accepts any upstream value, nullable included, and always sends a list of shape states to the
 * downstream collector.
 */
class BeautyParamsFlowCollector(
    val downstream: FlowCollector<Any>,
    val viewModel: MakeupViewModel
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The states are loaded again on every emission, so the emitted list reflects whatever the
        // loader returns at that moment.
        val shapeStates = viewModel.beautyItemsLoader.loadShapeStates()
        val controller = viewModel.effectController
        val params: ShapeParameters = controller.sdk.getBeautyParams()
        // currentShape is changed in place, so anything else holding this LookShape sees the new
        // values too.
        val lookShape = viewModel.currentShape
        // The pairing is by position, not by name: faceWidth holds cheekThinningIntensity and
        // eyeSize holds cheekSmallIntensity. The key switch below reads the same fields back, so
        // changing a pair here means changing its key branch too.
        lookShape.faceWidth = params.cheekThinningIntensity
        lookShape.faceLength = params.cheekVIntensity
        lookShape.jawWidth = params.cheekNarrowIntensity
        lookShape.chinHeight = params.cheekShortIntensity
        lookShape.eyeSize = params.cheekSmallIntensity
        lookShape.eyeDistance = params.cheekBonesIntensity
        lookShape.eyeAngle = params.lowerJawIntensity
        lookShape.noseWidth = params.eyeEnlargingIntensity
        lookShape.noseHeight = params.eyeCircleIntensity
        lookShape.mouthWidth = params.chinIntensity
        lookShape.mouthHeight = params.forHeadIntensity
        lookShape.lipThickness = params.noseIntensity
        lookShape.browHeight = params.mouthIntensity
        lookShape.browWidth = params.canthusIntensity
        lookShape.cheekWidth = params.eyeSpaceIntensity
        lookShape.cheekHeight = params.eyeRotateIntensity
        lookShape.foreheadHeight = params.longNoseIntensity
        lookShape.chinWidth = params.philtrumIntensity
        lookShape.eyeTilt = params.smileIntensity
        lookShape.noseBridge = params.browHeightIntensity
        lookShape.lipShape = params.browSpaceIntensity
        lookShape.faceSlim = params.eyeLidIntensity
        lookShape.jawSlim = params.eyeHeightIntensity
        lookShape.eyeEnlarge = params.browThickIntensity
        lookShape.chinSharp = params.lipThickIntensity
        lookShape.faceScale = params.faceThreeIntensity

        // apply edits each state in place, so resultList holds the same objects as shapeStates;
        // keys not matched keep their old value.
        val resultList = shapeStates.mapTo(ArrayList(shapeStates.size)) {
            it.apply {
                // Each key reads back the field filled from its matching SDK parameter. For
                // example, "intensity_smile" gets smileIntensity through eyeTilt, and
                // "cheek_small_mode2" gets cheekSmallIntensity through eyeSize.
                when (it.key) {
                    "cheek_thinning_mode2" -> {
                        it.value = lookShape.faceWidth
                    }
                    "cheek_v" -> {
                        it.value = lookShape.faceLength
                    }
                    "cheek_narrow_mode2" -> {
                        it.value = lookShape.jawWidth
                    }
                    "cheek_short" -> {
                        it.value = lookShape.chinHeight
                    }
                    "cheek_small_mode2" -> {
                        it.value = lookShape.eyeSize
                    }
                    "intensity_cheekbones" -> {
                        it.value = lookShape.eyeDistance
                    }
                    "intensity_lower_jaw" -> {
                        it.value = lookShape.eyeAngle
                    }
                    "eye_enlarging_mode2" -> {
                        it.value = lookShape.noseWidth
                    }
                    "intensity_eye_circle" -> {
                        it.value = lookShape.noseHeight
                    }
                    "intensity_chin" -> {
                        it.value = lookShape.mouthWidth
                    }
                    "intensity_forehead_mode2" -> {
                        it.value = lookShape.mouthHeight
                    }
                    "intensity_nose_mode2" -> {
                        it.value = lookShape.lipThickness
                    }
                    "intensity_mouth_mode2" -> {
                        it.value = lookShape.browHeight
                    }
                    "intensity_canthus" -> {
                        it.value = lookShape.browWidth
                    }
                    "intensity_eye_space" -> {
                        it.value = lookShape.cheekWidth
                    }
                    "intensity_eye_rotate" -> {
                        it.value = lookShape.cheekHeight
                    }
                    "intensity_long_nose" -> {
                        it.value = lookShape.foreheadHeight
                    }
                    "intensity_philtrum" -> {
                        it.value = lookShape.chinWidth
                    }
                    "intensity_smile" -> {
                        it.value = lookShape.eyeTilt
                    }
                    "intensity_brow_height" -> {
                        it.value = lookShape.noseBridge
                    }
                    "intensity_brow_space" -> {
                        it.value = lookShape.lipShape
                    }
                    "intensity_eye_lid" -> {
                        it.value = lookShape.faceSlim
                    }
                    "intensity_eye_height" -> {
                        it.value = lookShape.jawSlim
                    }
                    "intensity_brow_thick" -> {
                        it.value = lookShape.eyeEnlarge
                    }
                    "intensity_lip_thick" -> {
                        it.value = lookShape.chinSharp
                    }
                    "face_threed" -> {
                        it.value = lookShape.faceScale
                    }
                }
            }
        }
        // When nothing is selected the value is null, and the selection is left as it is.
        val oldValue = viewModel.selectedLevelState.value
        oldValue?.also {
            // Point the selection at the entry with the same key in the new list
            val selectedState = resultList.find { macroState -> macroState.key == oldValue.key }
            viewModel.selectedLevelState.apply {
                // The loop retries compareAndSet until the write succeeds against concurrent
                // changes; only the expected value is read again, and the new value stays fixed.
                while (true) {
                    val expect = this.value
                    // If no entry in the new list has the old key, find returns null and the
                    // selection is cleared.
                    val update = selectedState
                    if (compareAndSet(expect, update)) break
                }
            }
        }
        // The selection is updated before the list goes downstream, so collectors never see a
        // selection that points outside this list.
        downstream.emit(resultList)
    }
}
