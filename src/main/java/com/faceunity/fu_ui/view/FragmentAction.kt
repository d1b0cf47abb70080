/*
 * Bundles several CameraFragment actions into one callable chosen by actionId. They hide the
 * record button, reset the bottom panel, refresh the main view model, post a reset event, restore
 * the screen after a capture, or start a recording with the stored duration. invoke always returns
 * Unit.
 */
package com.faceunity.fu_ui.view

import android.view.View
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.faceunity.fu_ui.view.viewmodels.ResetEvent

class FragmentAction(
    private val owner: CameraFragment, private val actionId: Int
) : () -> Any {

    override fun invoke(): Any {
        val owner = this.owner
        when (actionId) {
            0 -> {
                owner.binding.recordButton.clearAnimation()
                owner.binding.recordButton.visibility = View.GONE
            }
            1 -> {
                owner.bottomController?.resetPanelPosition()
            }
            2 -> owner.mainViewModel.refresh()
            3 -> owner.previewViewModel.effectFlow.value = ResetEvent()
            4 -> owner.mainViewModel.refresh()
            // Restores the scene button and controls and plays the shutter sound when that setting
            // is on. For a front camera with the front-flash setting on, it attaches the flash
            // helper. Finally it turns the shutter back on.
            5 -> {
                owner.binding.sceneButton.visibility = View.VISIBLE

                owner.bottomController?.setControlsVisible(true, false)

                if (MmkvStore.mmkv.decodeBool("key_setting_shutter_sound", false)) {
                    owner.soundPlayer?.play(3)
                }

                if (owner.fuCameraPresenter.isFrontCamera() && MmkvStore.mmkv.decodeBool("key_more_self_flash_light", false)) {
                    owner.activity?.let { act ->
                        owner.binding.flashHelper.attach(act)
                    }
                }

                owner.fuCameraPresenter.shutterEnabled = true
            }
            else -> {
                val defaultDuration: Any = "300"
                val value = if (defaultDuration is ByteArray) {
                    MmkvStore.mmkv.decodeBytes("key_setting_video_duration", defaultDuration)
                } else {
                    MmkvStore.mmkv.decodeString("key_setting_video_duration", "300")
                }
                // The stored duration is in seconds and becomes milliseconds, so the default "300"
                // gives 300000. A non-numeric stored value makes toInt throw.
                val duration = (value as String).toInt() * 1000
                owner.startRecording(duration.toLong())
            }
        }
        return Unit
    }

}
