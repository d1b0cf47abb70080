/*
 * Copies each beauty-level snapshot from mainViewModel onto FuDeviceUtils.faceBeauty while the
 * fragment is at least started. Emissions are skipped while recording, and also when faceBeauty is
 * null. Each level is looked up in filterLevel by its BeautyType, and a missing key gives 0f. Only
 * sharpen is scaled before it is set, and the face shape is sent as a number.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * flowWithLifecycle stops collecting when the fragment drops below STARTED and resubscribes when
 * it returns. The launched job belongs to lifecycleScope, so it ends when the fragment is
 * destroyed.
 */
private fun CameraFragment.collectWhenStarted() = lifecycleScope.launch {
    mainViewModel.beautyLevels.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
        // A snapshot that arrives during recording is dropped, not queued. The parameters keep
        // their earlier values until a later emission arrives after recording has ended.
        if (viewModel.isRecording.value) return@collect
        FuDeviceUtils.faceBeauty?.let { faceBeauty ->
            val colorLevel = it.filterLevel[BeautyType.COLOR_INTENSITY] ?: 0f
            faceBeauty.colorLevel = colorLevel
            val redLevel = it.filterLevel[BeautyType.RED_INTENSITY] ?: 0f
            faceBeauty.redLevel = redLevel
            val sharpenLevel = it.filterLevel[BeautyType.SHARPEN_INTENSITY] ?: 0f
            // Sharpen is the only level not copied as is: for example, a stored 0.5 is set as 0.5
            // times FILTER_SHARPEN_INTENSITY_RATIO.
            faceBeauty.sharpenLevel =
                BeautyParameterModel.FILTER_SHARPEN_INTENSITY_RATIO * sharpenLevel
            //磨皮
            faceBeauty.blurLevel = it.filterLevel[BeautyType.BLUR_INTENSITY] ?: 0f

            val eyeBright = it.filterLevel[BeautyType.EYE_BRIGHTEN_INTENSITY] ?: 0f
            faceBeauty.eyeBright = eyeBright
            val toothWhiten = it.filterLevel[BeautyType.TOOTH_WHITEN_INTENSITY] ?: 0f
            faceBeauty.toothWhiten = toothWhiten
            //脸型
            val faceShape = it.currentFaceShape
            val enlargeEye = it.filterLevel[BeautyType.ENLARGE_EYE_RATIO] ?: 0f
            faceBeauty.enlargeEyeRatio = enlargeEye
            val shrinkFaceRatio = it.filterLevel[BeautyType.CHEEK_THIN_RATIO] ?: 0f
            faceBeauty.cheekThinningRatio = shrinkFaceRatio
            val cheekV = it.filterLevel[BeautyType.CHEEK_V_RATIO] ?: 0f
            faceBeauty.cheekVRatio = cheekV
            val cheekNarrow = it.filterLevel[BeautyType.CHEEK_NARROW_RATIO] ?: 0f
            faceBeauty.cheekNarrowRatio = cheekNarrow
            val cheekSmall = it.filterLevel[BeautyType.CHEEK_SMALL_RATIO] ?: 0f
            faceBeauty.cheekSmallRatio = cheekSmall
            val cheekOval = it.filterLevel[BeautyType.CHEEK_OVAL_RATIO] ?: 0f
            faceBeauty.cheekOvalRatio = cheekOval
            val intensityNose = it.filterLevel[BeautyType.INTENSITY_NOSE] ?: 0f
            faceBeauty.intensityNose = intensityNose
            val intensityForehead = it.filterLevel[BeautyType.INTENSITY_FOREHEAD] ?: 0f
            faceBeauty.intensityForehead = intensityForehead
            val intensityMouth = it.filterLevel[BeautyType.INTENSITY_MOUTH] ?: 0f
            faceBeauty.intensityMouth = intensityMouth
            val intensityChin = it.filterLevel[BeautyType.INTENSITY_CHIN] ?: 0f
            faceBeauty.intensityChin = intensityChin
            //其他
            val removePouchStrength = it.filterLevel[BeautyType.REMOVE_POUCH_STRENGTH] ?: 0f
            faceBeauty.removePouchStrength = removePouchStrength
            val removeNasolabialFoldsStrength =
                it.filterLevel[BeautyType.REMOVE_NASOLABIAL_FOLDS_STRENGTH] ?: 0f
            faceBeauty.removeNasolabialFoldsStrength = removeNasolabialFoldsStrength
            // The enum's ordinal is sent as a float, so the first constant gives 0f and the second
            // 1f. Reordering the enum constants changes the value sent.
            faceBeauty.faceShape = faceShape.ordinal.toFloat()
        }
    }
}
