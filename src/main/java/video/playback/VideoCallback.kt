package video.playback

/** The callback that a VideoSession holds; its callers name the type and call none of its members. */
interface VideoCallback
