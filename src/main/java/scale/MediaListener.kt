package scale

/** The media grid's scale listener, under the name that the picker imports. */
typealias MediaListener = listener.MediaListener
