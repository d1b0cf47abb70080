package app.holder

/** Holds the receiver that GalleryTask's last kind sends its code and payload to. */
class ValueHolder(@JvmField val receiver: Any?)
