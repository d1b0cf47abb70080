/*
 * Dispatches clicks from several camera-screen views by the clickId fixed at construction. Id 0
 * toggles between 1x zoom and a capped zoom-in, 1 flips and stores the music switch and mutes or
 * unmutes the music stream to match, and 2 closes the panel through the view model's panel state.
 * Any other id requests the camera permission. Each branch reads or writes state owned by the
 * CameraFragment passed in.
 */
package com.faceunity.fu_ui.view

import android.Manifest
import android.media.AudioManager
import android.view.View
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.fenvaro.promotion.ads.helper.PermissionResultCallback
import permissionutil.PermissionHelper

class CameraClickListener(
    private val owner: CameraFragment, private val clickId: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val owner = this.owner
        when (clickId) {
            0 -> {
                // A selected view means zoom-in is active, so this tap resets both the camera and
                // the zoom view to 1x, keeping the two in step.
                if (v.isSelected) {
                    v.isSelected = false
                    owner.fuCameraPresenter.setZoom(1f)
                    owner.binding.zoomView.currentZoom = 1F
                } else {
                    val controller = owner.fuCameraPresenter.camera.cameraManager.cameraController
                    // Zoom-in starts only from exactly 1x, and a missing controller counts as 1x.
                    // At any other zoom the tap does nothing and the view stays unselected.
                    if ((controller?.currentZoom ?: 1F) == 1F) {
                        v.isSelected = true
                        val maxZoom = owner.fuCameraPresenter.camera.cameraManager.cameraController?.maxZoom ?: 1F
                        // Caps the zoom at 2.5. For example, maxZoom 8 gives 2.5 and maxZoom 2
                        // gives 2. With no controller, maxZoom falls back to 1.
                        val zoom = if (maxZoom > 2.5F) {
                            2.5F
                        } else maxZoom
                        owner.fuCameraPresenter.setZoom(zoom)
                        owner.binding.zoomView.currentZoom = zoom
                    }
                }
            }
            1 -> {
                // The new state comes from the stored value, which defaults to off, not from the
                // view; it is then written back so the view and store agree.
                owner.binding.musicSwitch.isSelected = !MmkvStore.mmkv.decodeBool(
                    "key_music_switch", false
                )
                MmkvStore.encode("key_music_switch", owner.binding.musicSwitch.isSelected)

                val presenter = owner.fuCameraPresenter
                // Music plays when the switch is selected, so the stream is muted when it is not.
                // A null audioManager leaves the stream unchanged.
                val mute = !owner.binding.musicSwitch.isSelected
                presenter.audioManager?.setStreamMute(AudioManager.STREAM_MUSIC, mute)
            }
            2 -> owner.cameraViewModel.panelState.setState(false)
            else -> {
                // The camera permission is only requested when the activity is not null.
                owner.activity?.let {
                    PermissionHelper.requestPermissions(
                        it,
                        arrayOf(Manifest.permission.CAMERA),
                        PermissionResultCallback(owner, 3)
                    )
                }
            }
        }
    }

}
