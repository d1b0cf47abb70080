package listener

/** Hears the cutout tool's shape view: its shape was cleared. */
interface CutoutActionListener {
    fun onShapeCleared()
}
