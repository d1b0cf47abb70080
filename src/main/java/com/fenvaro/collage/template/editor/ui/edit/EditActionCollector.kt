/*
 * Turns each EditAction emitted on a coroutine flow into a direct change to the host activity's
 * editor view, or to one item of its layout. emit hands every value to applyEditAction, which
 * branches on the action's type. Item branches look up their target in the layout's items by id,
 * or take the first DoodleItem, and do nothing when no item of the expected type is found. Some
 * branches report back by sending EditorEvents through the activity's editViewModel. Dialog
 * branches pass callbacks that redraw the view or send a selection event.
 */
package com.fenvaro.collage.template.editor.ui.edit

import layouts.CollageLayout
import layouts.LayoutContainer
import model.TransformAction
import analytics.AnalyticsTracker
import panel.BottomPanelFragment
import dialogs.EditorDialogs
import style.DefaultStyle
import android.graphics.Matrix
import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector
import common.ScalePair
import command.TransformCommand
import elements.BorderItem
import elements.DoodleItem
import elements.TextItem
import elements.TransformableItem

/**
 * Keeps no state of its own. Every branch reads binding, editViewModel, bottomAnimator or the
 * fragment manager from the activity at the moment it runs.
 */
internal class EditActionCollector(
    private val activity: CollageTemplateEditorActivity,
) : FlowCollector<EditAction> {

    /**
     * The flow suspends here until applyEditAction returns, so actions are applied one at a time,
     * in the order they were emitted.
     */
    override suspend fun emit(value: EditAction) {
        applyEditAction(value)
    }

    private suspend fun applyEditAction(action: EditAction) {
        when (action) {
            is EditAction.LayoutSizeChange -> {
                (activity.binding.editorView.layout as? CollageLayout)
                    ?.setSize(action.width, action.height)
            }

            is EditAction.ItemScaleChange -> {
                // Looks the item up through LayoutContainer, unlike the text and doodle branches,
                // which use CollageLayout. A match that is not a TransformableItem is dropped.
                val item = (activity.binding.editorView.layout as? LayoutContainer)
                    ?.items?.find { it.id == action.itemId } as? TransformableItem
                if (item != null) {
                    item.applyCommand(TransformCommand(action.transform))
                    activity.binding.editorView.run {
                        // Requests both a relayout and a redraw. The matrix branch below only
                        // redraws.
                        requestLayout()
                        invalidate()
                    }
                }
            }

            is EditAction.TextStyleChange -> {
                val item = (activity.binding.editorView.layout as? CollageLayout)
                    ?.items?.find { it.id == action.itemId } as? TextItem
                item?.setStyle(activity, action.value)
            }

            is EditAction.ItemFlagChange -> {
                val item = (activity.binding.editorView.layout as? CollageLayout)
                    ?.items?.find { it.id == action.itemId } as? TextItem
                if (item != null) {
                    // The same flag value is passed either way; isEnabled alone decides whether it
                    // is switched on or off.
                    if (action.isEnabled) {
                        item.enableFlag(activity, action.value)
                    } else {
                        item.disableFlag(activity, action.value)
                    }
                }
            }

            is EditAction.DoodleDataChange -> {
                // Doodle branches ignore ids and use the first DoodleItem in the layout. If the
                // layout holds several, only the first is ever changed.
                val item = (activity.binding.editorView.layout as? CollageLayout)
                    ?.items?.find { it is DoodleItem } as? DoodleItem
                item?.setDoodles(action.data)
            }

            is EditAction.DoodleColorChange -> {
                val item = (activity.binding.editorView.layout as? CollageLayout)
                    ?.items?.find { it is DoodleItem } as? DoodleItem
                item?.setColor(activity, action.color)
            }

            is EditAction.DoodleShapeChange -> {
                val item = (activity.binding.editorView.layout as? CollageLayout)
                    ?.items?.find { it is DoodleItem } as? DoodleItem
                val newValue =
                    if (action.size > 0) ScalePair(action.size, action.extra) else null
                item?.setShape(activity, action.shape, newValue)
            }

            is EditAction.DoodleStyleReset -> {
                val item = (activity.binding.editorView.layout as? CollageLayout)
                    ?.items?.find { it is DoodleItem } as? DoodleItem
                item?.setStyle(activity, DefaultStyle.DEFAULT_STYLE)
            }

            is EditAction.ItemAttributesChange -> {
                val itemAttr = action.item
                val item = (activity.binding.editorView.layout as? CollageLayout)
                    ?.items?.find { it.id == itemAttr.itemId && it is BorderItem } as? BorderItem
                if (item != null) {
                    item.isLocked = itemAttr.locked
                    // Int.MIN_VALUE means no mode value was given
                    if (itemAttr.mode != Int.MIN_VALUE) {
                        // modeValue is written only when a mode was supplied. In the other branch
                        // only mode changes, and modeValue keeps its previous value.
                        item.mode = 2
                        item.modeValue = itemAttr.mode
                    } else {
                        item.mode = 0
                    }
                    item.alpha = itemAttr.alpha
                    // Only a relayout is requested here; no explicit invalidate follows.
                    activity.binding.editorView.requestLayout()
                }
            }

            is EditAction.EditorDialogRequest -> {
                // The callback redraws the editor view whenever the dialog reports back.
                EditorDialogs.show(
                    activity.binding.editorView,
                    activity,
                    action.dialogType,
                    action.param,
                    action.value
                ) { invalidateEditorView(activity, it) }
            }

            is EditAction.EditorOverlayRequest -> {
                // Passes -1 as the value argument. The dialog's Int result is treated as a
                // selection index and sent on through dispatchAndInvalidate.
                EditorDialogs.show(
                    activity.binding.editorView,
                    activity,
                    action.first,
                    action.second,
                    -1
                ) { dispatchAndInvalidate(activity, it) }
            }

            is EditAction.ItemRemoval -> {
                val container = activity.binding.editorView.layout as? LayoutContainer
                container?.let { layoutContainer ->
                    layoutContainer.items.find { it.id == action.itemId }?.let {
                        layoutContainer.remove(it)
                        activity.binding.editorView.invalidate()
                    }
                    // This check runs after the removal, and also when no item matched. It clears
                    // the selection whenever the container still reports the removed id as
                    // selected.
                    if (layoutContainer.selected?.id == action.itemId) {
                        activity.editViewModel.sendEvent(EditorEvent.ClearSelectionEvent)
                    }
                }
            }

            is EditAction.ResetEditorView -> {
                activity.binding.editorView.reset()
            }

            is EditAction.UndoRedoVisible -> {
                activity.binding.undoRedoLayout.isVisible = true
                // A new doodle callback is registered every time this action arrives. It forwards
                // each changed doodle list together with this action.
                activity.binding.editorView.enterDoodleMode {
                    onDoodleListChanged(activity, action, it)
                }
                // Takes the first visible fragment of any type. If that is not a
                // BottomPanelFragment, the panel steps are skipped, but the undo/redo bar stays
                // shown and doodle mode stays entered.
                val fragment = activity.supportFragmentManager.fragments
                    .firstOrNull { it.isVisible } as? BottomPanelFragment
                if (fragment != null) {
                    // The selection is cleared only when showing, and only if something is
                    // currently selected.
                    if (action.visible) {
                        val container =
                            activity.binding.editorView.layout as? LayoutContainer
                        if (container?.selected != null) {
                            activity.editViewModel.sendEvent(EditorEvent.ClearSelectionEvent)
                        }
                    }
                    // The fragment is attached to the animator before being collapsed.
                    activity.bottomAnimator.attach(fragment)
                    fragment.setExpanded(false)
                }
            }

            is EditAction.ClearDoodle -> {
                activity.binding.editorView.clearDoodle()
            }

            is EditAction.DoodleStrokeWidth -> {
                activity.binding.editorView.setDoodlePaintStrokeWidth(action.width)
            }

            is EditAction.DoodlePaintColor -> {
                activity.binding.editorView.setDoodlePaintColor(action.color)
            }

            is EditAction.DoodlePaintAlpha -> {
                activity.binding.editorView.setDoodlePaintAlpha(action.alpha)
            }

            is EditAction.DoodleShape -> {
                activity.binding.editorView.setDoodleShape(action.shape)
            }

            is EditAction.DoodleEraserWidth -> {
                activity.binding.editorView.setDoodleEraserStrokeWidth(action.width)
            }

            is EditAction.DoodlePreviewToggle -> {
                activity.binding.editorView.setEnablePreviewDoodleStroke(action.enabled)
            }

            is EditAction.EraserPreviewToggle -> {
                activity.binding.editorView.setEnablePreviewEraserStroke(action.enabled)
            }

            is EditAction.EditorModeChange -> {
                activity.binding.editorView.switchMode(action.mode)
            }

            is EditAction.DoodleOperation -> {
                activity.binding.editorView.performDoodleOperation(action.operation)
            }

            is EditAction.TextFlagReset -> {
                val item = (activity.binding.editorView.layout as? CollageLayout)
                    ?.items?.find { it.id == action.itemId } as? TextItem
                // Always disables a flag, using action.enabled as the flag value.
                item?.disableFlag(activity, action.enabled)
            }

            is EditAction.ItemMatrixChange -> {
                val item = (activity.binding.editorView.layout as? LayoutContainer)
                    ?.items?.find { it.id == action.itemId } as? TransformableItem
                if (item != null) {
                    val matrix = Matrix().apply {
                        // Android's Matrix.setValues reads the first nine floats of the array in
                        // row-major order.
                        setValues(action.values)
                    }
                    item.setMatrix(matrix)
                    activity.binding.editorView.invalidate()
                }
            }

            is EditAction.ItemTransformOp -> {
                val item = (activity.binding.editorView.layout as? LayoutContainer)
                    ?.items?.find { it.id == action.itemId } as? TransformableItem
                if (item != null) {
                    when (action.transform) {
                        TransformAction.FLIP_HORIZONTAL -> item.flipHorizontal()
                        TransformAction.FLIP_VERTICAL -> item.flipVertical()
                        // Both rotation directions pass the same amount, so the direction can only
                        // come from the value of amount itself.
                        TransformAction.ROTATE_CW,
                        TransformAction.ROTATE_CCW -> item.rotate(action.amount)

                        // Zoom adds amount to the current scale. For example, scale 1.0 with
                        // amount 0.25 calls zoomTo(1.25); zooming out therefore needs a negative
                        // amount.
                        TransformAction.ZOOM_IN,
                        TransformAction.ZOOM_OUT -> item.zoomTo(item.scale + action.amount)
                    }
                    // Sent after every operation, carrying the item's currentValue so that
                    // listeners see the new state.
                    activity.editViewModel.sendEvent(
                        EditorEvent.ItemUpdatedEvent(
                            action.itemId,
                            item.currentValue,
                            true
                        )
                    )
                }
            }

            is EditAction.NoOpAction -> {}
        }
    }

    // ── Callbacks for the editor dialogs ─────────────────────────────────────

    private fun invalidateEditorView(activity: CollageTemplateEditorActivity, it: Int) {
        activity.binding.editorView.run { invalidate() }
    }

    private fun dispatchAndInvalidate(activity: CollageTemplateEditorActivity, selection: Int) {
        // The index from the dialog is sent first, then the view is redrawn.
        activity.editViewModel.sendEvent(EditorEvent.SelectIndexEvent(selection))
        activity.binding.editorView.invalidate()
    }

    // ── Branch-specific helpers ──────────────────────────────────────────────

    private fun onDoodleListChanged(
        activity: CollageTemplateEditorActivity,
        action: EditAction,
        doodleList: List<DoodleAdapter.DoodleInfo>
    ) {
        // The cast holds because only the UndoRedoVisible branch registers this callback. Nothing
        // happens for an empty list, a missing layout, or a hidden panel.
        if (activity.binding.editorView.layout != null && doodleList.isNotEmpty()
            && (action as EditAction.UndoRedoVisible).visible
        ) {
            // The edit is counted once per non-empty change, before the list is sent to the view
            // model.
            AnalyticsTracker.EditorStatsInstance.recordEdit()
            activity.editViewModel.sendEvent(EditorEvent.DoodleListEvent(doodleList))
        }
    }
}
