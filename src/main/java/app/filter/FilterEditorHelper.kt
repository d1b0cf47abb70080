package app.filter

import android.graphics.Bitmap
import photo.editor.FilterEditor

/**
 * Takes the image processor's results for a FilterEditor: each processed image becomes the
 * editor's current bitmap.
 */
class FilterEditorHelper(val editor: FilterEditor) {
    fun onImageProcessed(result: Bitmap) {
        editor.bitmap = result
    }
}
