package fenvaro.gallery.selector.data

import android.net.Uri

/** A photo or video that the media selector hands back: its uri, file path and MIME type. */
class MediaItem(val uri: Uri, val path: String, val mimeType: String)
