/*
 * Saves whether the guide page has been shown, under key_is_guide_showed.
 */
package com.fenvaro.camera.beauty.fu.data.base

class SaveGuidePageShownCoroutine(private val isGuidePageShowed: Boolean) {

    suspend operator fun invoke() = MmkvStore.putBoolean("key_is_guide_showed", isGuidePageShowed)

}
