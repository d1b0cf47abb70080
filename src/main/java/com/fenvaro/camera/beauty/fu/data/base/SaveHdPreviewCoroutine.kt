/*
 * Saves the HD preview setting under key_setting_hd_preview; it is restored into hFlag.
 */
package com.fenvaro.camera.beauty.fu.data.base

class SaveHdPreviewCoroutine(private val isHDPreview: Boolean) {

    suspend operator fun invoke() = MmkvStore.putBoolean("key_setting_hd_preview", isHDPreview)
}
