package app.image.holder

/** One tab of a tool's title strip: the string resource of its title. */
class TextItem(@JvmField var titleRes: Int = 0)
