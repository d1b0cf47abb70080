package model

/**
 * The operations that the template editor offers on its layers: adding a photo, copying, pasting,
 * deleting, editing, cutting out and cropping the selected layer, and its one-tap transforms.
 */
sealed class ToolOperator {
    data object Add : ToolOperator()
    data object Copy : ToolOperator()
    data object Paste : ToolOperator()
    data object Delete : ToolOperator()
    data object Edit : ToolOperator()
    data object Cutout : ToolOperator()
    data object Crop : ToolOperator()
    data object FlipH : ToolOperator()
    data object FlipV : ToolOperator()
    data object RotateCw : ToolOperator()
    data object RotateCcw : ToolOperator()
    data object ZoomIn : ToolOperator()
    data object ZoomOut : ToolOperator()
}
