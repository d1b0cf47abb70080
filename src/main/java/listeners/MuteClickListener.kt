package listeners

import android.view.View
import app.player.GalleryVideoPlayer
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment

/**
 * A viewer's mute button (kind 1 the gallery's viewer, 2 the camera's video viewer): sound goes off
 * or on for the player, the button is selected while sound is on, and the choice is kept for the
 * next video.
 */
class MuteClickListener(
    private val kind: Int,
    private val fragment: BaseDetailFragment,
    private val player: GalleryVideoPlayer
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val fragment = fragment as BaseGalleryDetailFragment
                val mute = !fragment.mVideoPlayMute
                fragment.mVideoPlayMute = mute
                player.setMuted(mute)
                fragment.mMuteBtn.isSelected = !mute
                fragment.mSharePreferenceManager.preferences.edit().putBoolean("key-video-play-mute", mute).apply()
            }
            2 -> {
                val fragment = fragment as CameraVideoDetailFragment
                val mute = !fragment.muteOnPlay
                fragment.muteOnPlay = mute
                player.setMuted(mute)
                fragment.mMuteBtn.isSelected = !mute
                fragment.preferences.preferences.edit().putBoolean("key-video-play-mute", mute).apply()
            }
        }
    }
}
