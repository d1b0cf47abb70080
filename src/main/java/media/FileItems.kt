package media

import fenvaro.gallery.selector.data.MediaItem

/** The editor's item for a picked medium, by its file path. */
fun MediaItem.toFileItem() = ImageItem(path)
