package wrapper

/** Wraps a callback for the camera presenter: the callback and its kind, as made (24). */
class CallbackWrapper(val callback: Any, val kind: Int)
