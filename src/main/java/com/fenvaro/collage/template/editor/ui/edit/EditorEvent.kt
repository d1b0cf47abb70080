package com.fenvaro.collage.template.editor.ui.edit

import android.graphics.Matrix
import doodle.Doodle
import layout.CanvasLayout
import model.TransformAction

/** What the template editor's screen tells its view model: the user's edits, picks and requests, each naming its layer by id. */
sealed class EditorEvent {
    data class InitEvent(val width: Int, val height: Int, val placeholderPath: String) : EditorEvent()

    data class LoadEvent(val templateId: Long, val placeholderPath: String) : EditorEvent()

    data class CanvasSizeEvent(val width: Int, val height: Int) : EditorEvent()

    data class SelectIndexEvent(val id: Int) : EditorEvent()

    data object ClearSelectionEvent : EditorEvent()

    data class OpenToolsEvent(val id: Int) : EditorEvent()

    /** An item's edit; value and finished are sent by the transforms that change the item's scale. */
    data class ItemUpdatedEvent(val id: Int, val value: Float = 0f, val finished: Boolean = false) : EditorEvent()

    /** A gesture's matrix: finished is true for the last one. */
    data class ItemTransformEvent(val id: Int, val matrix: Matrix, val finished: Boolean) : EditorEvent()

    data class TransformEvent(val id: Int, val action: TransformAction) : EditorEvent()

    data class SwapEvent(val fromId: Int, val toId: Int) : EditorEvent()

    data class AddEvent(val path: String) : EditorEvent()

    data class ReplaceEvent(val id: Int, val path: String) : EditorEvent()

    data class CutoutReplaceEvent(val id: Int, val path: String) : EditorEvent()

    data class CopyEvent(val id: Int) : EditorEvent()

    data class DoodleEvent(val doodle: Doodle) : EditorEvent()

    data class DoodleListEvent(val doodles: List<DoodleAdapter.DoodleInfo>) : EditorEvent()

    data object UndoEvent : EditorEvent()

    /** Exports the layout at the given width into the named folder. */
    data class ExportEvent(val layout: CanvasLayout, val width: Int, val folderName: String) : EditorEvent()
}
