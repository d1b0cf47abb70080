package app.callback

/** Told true when an animated panel starts showing (an ad's frame) and false when it has ended. */
fun interface AdCallback {
    fun invoke(showing: Boolean)
}
