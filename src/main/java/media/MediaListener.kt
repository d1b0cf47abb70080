package media

/** The media grid's scale listener, under the name that the shared handler imports. */
typealias MediaListener = listener.MediaListener
