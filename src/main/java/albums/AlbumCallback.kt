package albums

/** Hears the name typed into the new-album dialog when it is confirmed. */
interface AlbumCallback {
    fun invokeAlbumCallback(args: String)
}
