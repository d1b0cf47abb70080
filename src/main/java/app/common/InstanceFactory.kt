package app.common

import android.content.Context
import app.player.GalleryVideoPlayer

/** Hands out the one GalleryVideoPlayer (kind 6), made on first use under this lock. */
class InstanceFactory(@JvmField val kind: Int) {
    fun getInstance(context: Context): GalleryVideoPlayer {
        synchronized(this) {
            return GalleryVideoPlayer.sInstance ?: GalleryVideoPlayer(context).also { GalleryVideoPlayer.sInstance = it }
        }
    }
}
