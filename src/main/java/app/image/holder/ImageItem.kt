package app.image.holder

/** A picture of an option list that comes from the app's drawables, such as a cutout stroke. */
class ImageItem(var imageRes: Int)
