package app.common

/** The lock object that guards GalleryVideoPlayer.sInstance; kind names its use. */
class InstanceFactory(@JvmField val kind: Int)
