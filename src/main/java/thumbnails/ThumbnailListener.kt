package thumbnails

/** A video's frame strip reports the size of one frame cell once it is laid out. */
interface ThumbnailListener {
    fun setCellArea(cellHeight: Int, cellWidth: Int)
}
