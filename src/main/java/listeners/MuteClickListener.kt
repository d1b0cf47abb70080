package listeners

import android.view.View
import app.player.GalleryVideoPlayer
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment

/**
 * The viewer's mute button (kind 1): sound goes off or on for the player, the button is selected
 * while sound is on, and the choice is kept for the next video.
 */
class MuteClickListener(
    private val kind: Int,
    private val fragment: BaseGalleryDetailFragment,
    private val player: GalleryVideoPlayer
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind != 1) return
        val mute = !fragment.mVideoPlayMute
        fragment.mVideoPlayMute = mute
        player.setMuted(mute)
        fragment.mMuteBtn.isSelected = !mute
        fragment.mSharePreferenceManager.preferences.edit().putBoolean("key-video-play-mute", mute).apply()
    }
}
