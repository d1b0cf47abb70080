package background

/** One background image of the background tool's current category, handed to the editor when picked. */
class ImageEntry(var id: String? = null, var path: String? = null)
