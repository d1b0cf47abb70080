package drawable

/** The animated drawable that Glide loads for a GIF: the detail page starts it once it is shown. */
typealias BitmapHolderDrawable = com.bumptech.glide.load.resource.gif.GifDrawable
