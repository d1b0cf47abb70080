package musicfilter

/**
 * A task on the music filter's thread. Kinds 0 (the music filter switched off) and 1 (the camera
 * paused; resuming plays the file again from its start) stop the music; kind 2 (the camera
 * destroyed) lets the player go.
 */
class MusicFilterTask(val filter: MusicFilter, val kind: Int) : Runnable {
    override fun run() {
        val player = filter.mediaPlayer ?: return
        filter.requested = false
        when (kind) {
            0, 1 -> if (player.isPlaying) player.stop()
            else -> {
                player.release()
                filter.mediaPlayer = null
            }
        }
    }
}
