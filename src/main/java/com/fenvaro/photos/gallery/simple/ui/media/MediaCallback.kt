package com.fenvaro.photos.gallery.simple.ui.media

/**
 * A media screen's listener, by kind, holding its screen. Kind 5: CaptureFragment's video player
 * listener, which WidgetClickListener hands the video renderer when the video plays again.
 */
class MediaCallback(val target: Any, val kind: Int)
