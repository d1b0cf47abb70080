package settings

/** One of the editor's save sizes: the longest side in pixels. */
class SizeOption(@JvmField val size: Int)
