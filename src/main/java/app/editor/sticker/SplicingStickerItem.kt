package app.editor.sticker

/** A splicing layout of the layouts panel, shown by the picture at path. */
class SplicingStickerItem(var path: String?)
