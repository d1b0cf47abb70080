package video.playback

/** The player that a VideoSession holds; its callers name the type and call none of its members. */
interface VideoPlayer
