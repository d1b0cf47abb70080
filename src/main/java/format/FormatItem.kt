package format

/** One of the editor's save formats, by the name that the preferences keep ("JPEG", "PNG"). */
class FormatItem(@JvmField val value: String)
