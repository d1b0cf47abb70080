/*
 * Launches a coroutine in the fragment's lifecycle scope that collects the main view model's
 * download maps while the fragment is RESUMED. Empty maps are dropped through NonEmptyMapFilter,
 * and each entry is routed by its business case type name. Most types go to the fragment's
 * addOrUpdate helpers. A few specific business case ids configure CameraCoreManager directly
 * instead.
 */
package com.faceunity.fu_ui.view

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal fun CameraFragment.collectMappedDownloads() {
    lifecycleScope.launch {
        // flowWithLifecycle cancels the upstream collection when the fragment falls below RESUMED
        // and starts it again on each return. A map emitted after resuming runs through every
        // branch again.
        val resumedDownloads = mainViewModel.downloads
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
        // Only non-empty download maps are passed on
        val nonEmptyDownloads = object : Flow<Map<String, VirtualProduct>> {
            // Each collect wraps the given collector in a new NonEmptyMapFilter, so the filter
            // holds no state between collections.
            override suspend fun collect(collector: FlowCollector<Map<String, VirtualProduct>>) {
                resumedDownloads.collect(NonEmptyMapFilter(collector))
            }
        }
        kotlinx.coroutines.flow.A_2(nonEmptyDownloads)
            .collect { map ->
                map.forEach { (id, product) ->
                    when (product.businessCase.type) {
                        // The type string is compared with enum constant names. Any string that
                        // matches none of them falls through to the empty else branch.
                        Type.FILTER.name -> {
                            addOrUpdateFilter(product)
                        }

                        Type.FILTER_PORTRAIT.name -> {
                        }

                        Type.FILTER_AE.name -> {
                            addOrUpdateAe(product)
                        }

                        Type.FILTER_AE_PORTRAIT.name -> {
                            // Among FILTER_AE_PORTRAIT products, only this id sets a portrait
                            // filter level. It passes a fixed level of 80 and the product's
                            // current bundle path.
                            if (product.businessCase.id == AE_FILTER_DLYC_8_MP_AE_PORTRAIT) {
                                CameraCoreManager.getInstance()
                                    .setPortraitFilterLevel(
                                        "AI.BQ.FT105",
                                        80f,
                                        product.currentBundlePath
                                    )
                            }
                        }

                        Type.MASK.name -> {
                            addOrUpdateSticker(product, ProductType.MASK)
                        }

                        Type.MASK_DYNAMIC.name -> {
                            addOrUpdateSticker(
                                product, ProductType.MASK_DYNAMIC
                            )
                        }

                        Type.MASK_DIY.name -> {
                            addOrUpdateSticker(
                                product, ProductType.MASK_DIY
                            )
                        }

                        Type.MASK_3D.name -> {
                            // Only these four 3D mask ids are applied. For each one, the mask is
                            // added, then calibration mode is turned on, then its progress is set
                            // to 1.
                            if (product.businessCase.id == FACEUNITY_FLOWER_HEAD || product.businessCase.id == FACEUNITY_HEART_GLASSES || product.businessCase.id == FACEUNITY_FOX_HEAD || product.businessCase.id == FACEUNITY_PENTACLE_HAT) {
                                CameraCoreManager.getInstance().add3DMask(
                                    product.businessCase.id,
                                    product.currentBundlePath
                                )
                                CameraCoreManager.getInstance().setMask3DCalibrationMode(
                                    true
                                )
                                CameraCoreManager.getInstance().setMask3DCalibrationModeProgress(1f)

                            }
                        }

                        Type.MASK_AR3D.name -> {
                        }

                        Type.BEAUTY_SHAPE.name -> {
                            addOrUpdateBeautyShape(product)
                        }

                        Type.SHAPE_STRETCH.name -> {
                            addOrUpdateShapeStretch(product)
                        }

                        Type.MAKEUP.name -> {
                            addOrUpdateMakeup(product)
                            // Both log calls run after the makeup is applied. filters.first()
                            // throws NoSuchElementException when the product has no filters, and
                            // that exception ends this collection.
                            Log.i(
                                TAG,
                                "collectMappedDownloads() makeup Product ID: ${product.businessCase.type}, $id",
                            )
                            Log.i(
                                TAG,
                                "collectMappedDownloads() makeup Product filters: ${product.filters.first()}",
                            )
                        }

                        Type.BACKGROUND.name -> {
                            addOrUpdateBackground(
                                product
                            )
                        }

                        Type.BEAUTY_LOOK.name -> {
                        }

                        Type.AR3D.name -> {
                            // Only the AREN_ERA2024 product acts here. It passes the fragment's
                            // current device orientation to the camera core and does not pass the
                            // bundle path.
                            if (product.businessCase.id == AREN_ERA2024) {
                                CameraCoreManager.getInstance()
                                    .setDeviceOrientation(currentDeviceOrientation)
                            }
                        }

                        // Single-sided and double-sided glass box products share one handler.
                        Type.GLASS_BOX.name, Type.GLASS_BOX_DOUBLE_SIDE.name -> {
                            addOrUpdateGlass(product)
                        }

                        else -> {}
                    }
                }
            }
    }
}
