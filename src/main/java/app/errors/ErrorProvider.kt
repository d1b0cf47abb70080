package app.errors

/** A marker that GalleryConfigurator carries; nothing in the tree calls a member of it. */
interface ErrorProvider
