package com.fenvaro.collage.template.editor.ui.edit

import android.graphics.Matrix
import doodle.Doodle
import model.TransformAction

/** What the template editor's view model has the screen apply to its editor view, an item of its layout (by id) or its doodle. */
sealed class EditAction {
    data class LayoutSizeChange(val width: Int, val height: Int) : EditAction()

    data class ItemScaleChange(val itemId: Int, val transform: Matrix) : EditAction()

    data class ItemMatrixChange(val itemId: Int, val values: FloatArray) : EditAction()

    /** A flip, a rotation or a zoom; amount is the angle or the change of scale. */
    data class ItemTransformOp(val itemId: Int, val transform: TransformAction, val amount: Float) : EditAction()

    data class ItemRemoval(val itemId: Int) : EditAction()

    /** A border item's attributes; a mode of Int.MIN_VALUE gives none. */
    data class ItemAttributesChange(val item: ItemAttributes) : EditAction()

    data class ItemAttributes(val itemId: Int, val locked: Boolean, val mode: Int, val alpha: Int)

    data class TextStyleChange(val itemId: Int, val value: Int) : EditAction()

    data class ItemFlagChange(val itemId: Int, val isEnabled: Boolean, val value: Int) : EditAction()

    data class TextFlagReset(val itemId: Int, val enabled: Int) : EditAction()

    data class DoodleDataChange(val data: List<Doodle>) : EditAction()

    data class DoodleColorChange(val color: Int) : EditAction()

    data class DoodleShapeChange(val shape: Int, val size: Int, val extra: Int) : EditAction()

    data object DoodleStyleReset : EditAction()

    data class DoodleStrokeWidth(val width: Float) : EditAction()

    data class DoodleEraserWidth(val width: Float) : EditAction()

    data class DoodlePaintColor(val color: Int) : EditAction()

    data class DoodlePaintAlpha(val alpha: Int) : EditAction()

    data class DoodleShape(val shape: Int) : EditAction()

    data class DoodlePreviewToggle(val enabled: Boolean) : EditAction()

    data class EraserPreviewToggle(val enabled: Boolean) : EditAction()

    data class DoodleOperation(val operation: Int) : EditAction()

    data object ClearDoodle : EditAction()

    data class EditorModeChange(val mode: Int) : EditAction()

    data class EditorDialogRequest(val dialogType: Int, val param: Int, val value: Int) : EditAction()

    data class EditorOverlayRequest(val first: Int, val second: Int) : EditAction()

    data class UndoRedoVisible(val visible: Boolean) : EditAction()

    data object ResetEditorView : EditAction()

    data object NoOpAction : EditAction()
}
