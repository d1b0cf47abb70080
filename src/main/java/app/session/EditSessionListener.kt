package app.session

/** The open tool hears that the user finished a brush stroke on the image layer. */
interface EditSessionListener {
    fun onStrokeAdded()
}
