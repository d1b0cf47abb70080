package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.net.Uri

/** One frame of a video's thumbnail strip: the video and the frame's time (µs); Uri.EMPTY is the strip's footer. */
data class Thumbnail(val uri: Uri, val time: Long)
