/*
 * Each upstream value acts only as a trigger, since it is never read. On each one, the collector
 * reloads the skin beauty items and copies the SDK's current shape intensities into the owner's
 * cached skin. It then writes those values onto the items by key, re-points the selection at the
 * refreshed item and passes the list downstream.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookSkin
import app.ui.model.BeautyItem
import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BeautyLevelSyncCollector<T>(
    val downstream: FlowCollector<T>,
    val owner: MakeupViewModel,
) : FlowCollector<Any?> {
    override suspend fun emit(item: Any?) {
        val items: List<BeautyItem> = owner.beautyItemsLoader.loadSkinItems()
        // Copy the current SDK intensities into the cached skin parameters
        val skin = with(owner) {
            // The intensities are read fresh on every emit, and the field names don't line up with
            // the skin names: for example, toothIntensity lands in saturation.
            val params = effectController.sdk.getShapeParams()
            currentSkin.apply {
                smoothness = params.blurIntensity
                whitening = params.colorIntensity
                ruddiness = params.redIntensity
                tone = params.sharpenIntensity
                contrast = params.eyeBrightIntensity
                saturation = params.toothIntensity
                lipGloss = params.removePouchIntensity
                blushGlow = params.removeLawPatternIntensity
            }
        }
        // apply changes the loaded items in place and returns them; keys not listed keep their
        // value.
        val updatedItems = items.map { it.apply {
            // For example, an item keyed blur_level takes skin.smoothness, which came from
            // blurIntensity.
            when (key) {
                "eye_bright" -> it.value = skin.contrast
                "blur_level" -> it.value = skin.smoothness
                "tooth_whiten" -> it.value = skin.saturation
                "remove_pouch_strength_mode2" -> it.value = skin.lipGloss
                "remove_nasolabial_folds_strength_mode2" -> it.value = skin.blushGlow
                "red_level" -> it.value = skin.ruddiness
                "color_level_mode2" -> it.value = skin.whitening
                "sharpen" -> it.value = skin.tone
            }
        } }
        // Point the selection at the refreshed item with the same key
        val state = owner.selectedCategoryState
        val selectedItem: BeautyItem? = state.value
        if (selectedItem != null) {
            // If no refreshed item shares the key, match is null and the selection is cleared
            // rather than kept.
            val match = updatedItems.find { it.key == selectedItem.key }
            state.update { match }
        }
        // The unchecked cast means the downstream must accept a List<BeautyItem>.
        downstream.emit(updatedItems as T)
    }
}
