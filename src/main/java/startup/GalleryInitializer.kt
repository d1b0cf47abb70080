package startup

/** A dependency the sticker view model is built with; it calls nothing on it. */
class GalleryInitializer
