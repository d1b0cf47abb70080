package app.session

/** Takes a frame's RGBA pixels and its size. */
interface FrameCallback {
    fun onFrame(pixels: ByteArray, width: Int, height: Int)
}
