package media

/** One image of the editor's gallery grid, by its file path. */
class ImageItem(var path: String?)
