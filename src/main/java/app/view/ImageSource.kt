package app.view

import android.net.Uri

/** The image that a detail page's zoomable view shows, read from [uri] (a file or a content uri). */
class ImageSource(val uri: Uri)
