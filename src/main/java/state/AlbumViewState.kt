package state

/** The album list's state, which its screen redraws its bottom bar on; 0 is the plain list. */
class AlbumViewState(val state: Int)
