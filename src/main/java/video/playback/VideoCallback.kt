package video.playback

/** The callback that a VideoSession holds; a dialog's confirm (DialogClickListener) plays its video [view] again. */
interface VideoCallback {
    val view: Any?
}
