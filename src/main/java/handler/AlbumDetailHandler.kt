package handler

import callback.AlbumDetailCallback

/** The album screen's detail load callback; owner is the album fragment that gets the media. */
class AlbumDetailHandler(val owner: Any?) : AlbumDetailCallback
