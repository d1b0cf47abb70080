package app.player

/**
 * The gallery player's seek listener (GalleryVideoPlayer.seekListener). On each position update
 * the player's handler casts it back to the class that implements it and reports the progress
 * there.
 */
interface EventListener
