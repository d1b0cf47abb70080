package model

/**
 * A tool of the collage template editor's tool bar: the resting state, adding a layer, the filter,
 * layers and background panels, closing the layer tools, and undo.
 */
sealed class EditorTool {
    data object Default : EditorTool()

    data object AddLayer : EditorTool()

    data object Filter : EditorTool()

    data object Layers : EditorTool()

    data object Background : EditorTool()

    data object Close : EditorTool()

    data object Undo : EditorTool()
}
