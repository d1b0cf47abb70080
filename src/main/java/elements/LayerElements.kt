package elements

/**
 * The editor's layer elements under the names EditorAsyncTask gives them: a sticker, a text of the
 * text layer, and the cut-out photo whose outline it traces.
 */
typealias ShapeParams = params.ShapeParams
typealias FrameParams = element.TextElement
typealias EditorHost = element.CutoutStickerElement
