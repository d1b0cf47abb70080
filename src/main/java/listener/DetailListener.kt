package listener

/** A detail screen's host (GalleryDetailActivity); its callers call no member of it. */
interface DetailListener
