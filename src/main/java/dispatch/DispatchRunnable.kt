package dispatch

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView
import video.playback.VideoCallback

/** A task posted to a video view's handler; kind 1 plays the callback's video once its dialog is confirmed. */
class DispatchRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            ((target as VideoCallback).view as GalleryVideoView).startPlayback()
        }
    }
}
