package shapes

/** A shape of the cutout tool, under the name EditorAsyncTask's shape list gives it. */
typealias ShapeItem = app.editor.shape.ShapePath
