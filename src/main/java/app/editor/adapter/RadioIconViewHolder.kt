/*
 * Handles taps on one aspect-ratio icon of an EditorOptionAdapter in mode 0. A tap applies the
 * chosen AspectRatio to both the editor and the editor view and moves the icon highlight. It also
 * stores the position in layoutSettings for CollageEditViewHolder to restore, and updates the
 * border entry in the collage fragment's list.
 */
package app.editor.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.BorderEditFragment
import shape.BorderItem

class RadioIconViewHolder(
    val adapter: EditorOptionAdapter,
    view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener {

    val icon: AppCompatImageView

    init {
        val main = view.findViewById<LinearLayoutCompat>(2131362431)
        icon = view.findViewById<AppCompatImageView>(2131362430)
        // Only the icon is clickable, not the rest of the cell.
        icon.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val pos = bindingAdapterPosition
        // -1 is the unbound position. Tapping the current selection does nothing, and when host is
        // not set the tap is not handled.
        if (pos == -1 || pos == adapter.selectedIndex)
            return
        val borderEditFragment = adapter.host as BorderEditFragment?
        if (borderEditFragment == null)
            return
        // The adapter row index is used directly as an index into the fragment's aspectRatios, so
        // both must list the ratios in the same order.
        val ratio = borderEditFragment.aspectRatios[pos]
        val editorContext = borderEditFragment.editorContext
        if (editorContext != null) {
            editorContext.editor.setAspectRatio(pos, ratio)
        }
        val editorHost = borderEditFragment.editorHost
        if (editorHost != null) {
            val editorView = (editorHost as PhotoEditorActivity).editorView
            if (editorView != null) {
                editorView.setAspectRatio(pos, ratio)
            }
        }
        val radioAdapter = borderEditFragment.radioAdapter
        if (radioAdapter != null) {
            radioAdapter.previousIndex = radioAdapter.selectedIndex
            radioAdapter.selectedIndex = pos
            radioAdapter.notifyItemChanged(pos)
            radioAdapter.notifyItemChanged(radioAdapter.previousIndex)
        }
        val layoutSettings = borderEditFragment.layoutSettings
        if (layoutSettings != null) {
            layoutSettings.radioSelectPosition = pos
        }
        val collageEditFragment = borderEditFragment.collageEditFragment
        if (collageEditFragment != null) {
            val ratioTypes = collageEditFragment.ratioTypes
            val borderNames = collageEditFragment.borderNames
            val defaultBorder = collageEditFragment.defaultBorder
            // The first preset with equal width and height wins. For example, a 4 by 5 ratio that
            // matches ratioTypes[2] sets cachedIndex to 2 and puts an item with that ratio's
            // layoutIconId at defaultBorder.
            for (i in ratioTypes.indices) {
                if (ratioTypes[i].width == ratio.width && ratioTypes[i].height == ratio.height) {
                    collageEditFragment.cachedIndex = i
                    val borderItem = BorderItem(ratio.layoutIconId)
                    borderItem.isAdd = false
                    borderItem.title = collageEditFragment.requireContext().getString(borderNames[defaultBorder])
                    val collageAdapter = collageEditFragment.collageAdapter
                    if (collageAdapter != null) {
                        collageAdapter.replaceItem(defaultBorder, borderItem)
                    }
                    return
                }
            }
            // No preset matches the ratio: switch to the custom border once
            if (!collageEditFragment.isEditing) {
                collageEditFragment.isEditing = true
                collageEditFragment.cachedIndex = 0
                val borderItem = BorderItem(2131231638)
                borderItem.isAdd = false
                borderItem.title = collageEditFragment.requireContext().getString(borderNames[defaultBorder])
                val collageAdapter = collageEditFragment.collageAdapter
                if (collageAdapter != null) {
                    collageAdapter.replaceItem(defaultBorder, borderItem)
                }
            }
        }
    }
}
