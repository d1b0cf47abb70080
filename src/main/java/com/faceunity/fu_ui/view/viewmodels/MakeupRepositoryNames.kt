package com.faceunity.fu_ui.view.viewmodels

import com.fenvaro.camera.beauty.fu.data.MakeupRepository

/** StickerViewModel's names for MakeupRepository's members: a stored bundle's file path (null when none is stored). */
suspend fun MakeupRepository.getFilePath(fileName: String) = getBundlePath(fileName) as String?

/** The makeup categories with their bundles' download states, as StickerViewModel searches them. */
fun MakeupRepository.eventFlow() = observeMakeupCategories()
