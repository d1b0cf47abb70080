package app.video

/** The video renderer's event listener, told of each new video size on its handler. */
typealias VideoSizeListener = androidx.media3.exoplayer.video.VideoRendererEventListener
