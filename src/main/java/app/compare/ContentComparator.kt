package app.compare

/** A marker that GalleryConfigurator carries; nothing in the tree calls a member of it. */
interface ContentComparator
