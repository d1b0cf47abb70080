package holders

/** Holds a value, and beside it a second one (CameraZoomAndFocusView's exposure bar and focus view). */
class Holder(val value: Any?, val second: Any? = null)
