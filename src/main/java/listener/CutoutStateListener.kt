package listener

/**
 * Hears the cutout view: its image loaded, the undo/redo state, the save's file, and each cutout
 * task's end (finished, cropped, exported with its result, and whether it extracted). Each method
 * is a no-op default, so an implementer overrides only what it needs.
 */
interface CutoutStateListener {
    fun onCutoutLoaded(loaded: Boolean) {}
    fun updateNavState(state: Int) {}
    fun onSaveFinished(value: String) {}
    fun onCutoutFinished() {}
    fun onCutoutCropped() {}
    /** The exported file is the save's file (the tool hears it as onSaveFinished). */
    fun onCutoutExported(result: String?) { if (result != null) onSaveFinished(result) }
    fun onExtractStateChanged(extracting: Boolean) {}
}
