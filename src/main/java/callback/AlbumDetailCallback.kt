package callback

/** What the album screen's detail load hands on its results to (loadAlbumDetailCoroutine). */
interface AlbumDetailCallback
