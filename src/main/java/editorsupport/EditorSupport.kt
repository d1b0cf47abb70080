package editorsupport

import android.graphics.ColorFilter
import com.fenvaro.photo.simple.collage.ui.EditorViewModel
import com.fenvaro.photo.simple.collage.ui.SimpleCollageActivity
import com.fenvaro.photo.simple.collage.widget.CollageEditorView
import editstate.EditorState
import layout.CollageLayout
import layout.EditableLayout
import layout.NoLayout
import layout.SpacingLayout
import state.LayoutInput

/**
 * The simple collage's layout for the chosen input: a lone photo has none (NoLayout), a stitch is
 * an EditableLayout, a grid a SpacingLayout with the canvas's current spacing and corners. Null
 * when there are no photos.
 */
fun buildLayout(
    input: LayoutInput,
    activity: SimpleCollageActivity,
    editorView: CollageEditorView,
    paths: Array<String>,
    currentFilter: ColorFilter?,
    selectedItem: Int,
): CollageLayout? {
    if (editorView.bitmaps.size != paths.size) editorView.setPaths(paths)
    return when {
        paths.isEmpty() -> null
        paths.size == 1 -> NoLayout(currentFilter, selectedItem)
        input.type == LayoutInput.STITCH -> EditableLayout(currentFilter, selectedItem)
        else -> {
            val values = activity.canvasViewModel.spacingValues.value
            SpacingLayout(input.index, currentFilter, selectedItem, values[0], values[1], values[2])
        }
    }
}

/** Shows the canvas state: its background and the selected photo. */
fun applyEditorState(editorView: CollageEditorView, editorViewModel: EditorViewModel, state: EditorState) {
    editorViewModel.selectedItems = state.selectedIndex
    editorView.layout?.selected = state.selectedIndex
    editorView.setBackgroundColor(state.backgroundColor)
}
