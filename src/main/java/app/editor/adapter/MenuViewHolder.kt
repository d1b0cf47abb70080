/*
 * Handles taps on one row of the collage menu list, whose items sit in the adapter's
 * SparseArrayCompat and whose listener is a MultipleCollageFragment. A tap on a selectable row
 * records it in the fragment, asks the activity's collage layout to switch to that layout and
 * moves the adapter's highlight. Non-selectable rows act as cycling buttons: row 0 steps through
 * border sizes, the fragment's ratioPosition row steps through aspect ratios, and its
 * borderEditPosition row opens a BorderEditFragment. Each cycling button replaces its own row with
 * a new BorderItem, so the row shows the current choice.
 */
package app.editor.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.editor.AspectRatio
import shape.BorderItem
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.BorderEditFragment
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment
import androidx.collection.SparseArrayCompat
import collage.CollageAdapter

class MenuViewHolder(val menuAdapter: CollageAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    val iconView: ImageView = itemView.findViewById(R.id.iconView)
    val titleView: AppCompatTextView = itemView.findViewById(R.id.titleView)
    val itemContainer: LinearLayoutCompat = itemView.findViewById(R.id.itemContainer)

    init {
        // Registering the holder itself as the click listener routes every tap on this row's view
        // to onClick below.
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // bindingAdapterPosition is NO_POSITION while the row is being removed or is not yet laid
        // out, and such taps are ignored.
        val position: Int = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            // Rows are looked up by index: keyAt(position) turns the row index into the sparse
            // array key, so keys need not equal positions. A missing value gives a null item, and
            // the tap then does nothing.
            val collection = menuAdapter.items as SparseArrayCompat<*>
            val item = collection[collection.keyAt(position)] as BorderItem?
            val collageFragment = menuAdapter.listener as MultipleCollageFragment?
            if (collageFragment != null && item != null) {
                if (item.selectable) {
                    collageFragment.selectedPosition = position
                    collageFragment.selectedItem = item
                    collageFragment.collageListener?.let {
                        val activity = it.activity
                        val collageLayout = activity.collageLayout
                        if (collageLayout != null) {
                            // The layout index is the row position less 3; for example, tapping
                            // row 5 stores index 2.
                            activity.layoutIndex = position - 3
                            collageLayout.selectLayout(item)
                        }
                    }
                    collageFragment.collageAdapter?.let {
                        // previousPosition must be saved before selectedPosition is overwritten,
                        // so that both the new row and the old row are redrawn and the highlight
                        // moves.
                        it.previousPosition = it.selectedPosition
                        it.selectedPosition = position
                        it.notifyItemChanged(position)
                        it.notifyItemChanged(it.previousPosition)
                    }
                } else {
                    val ratioName = collageFragment.layoutTitleIds
                    if (position == 0) {
                        // borderIndex wraps around: with four border icons it runs 0, 1, 2, 3 and
                        // then back to 0.
                        collageFragment.borderIndex = collageFragment.borderIndex + 1
                        if (collageFragment.borderIndex > collageFragment.borderIconIds.size - 1) {
                            collageFragment.borderIndex = 0
                        }
                        collageFragment.isDefaultBorder = false
                        val array: IntArray = collageFragment.borderIconIds
                        val borderItem = BorderItem(array[collageFragment.borderIndex])
                        borderItem.selectable = false
                        // The title always comes from layoutTitleIds[0], so row 0 keeps its label
                        // while its icon changes.
                        borderItem.title = collageFragment.requireContext().getString(ratioName[0])
                        collageFragment.collageAdapter?.replaceItem(0, borderItem)
                        collageFragment.collageListener?.let {
                            // The same borderIndex picks the outer size from borderSizes and the
                            // inner size from layoutBorderInnerSize, so both arrays need at least
                            // as many entries as borderIconIds.
                            val x = collageFragment.borderSizes[collageFragment.borderIndex]
                            val colorValue = collageFragment.layoutBorderInnerSize[collageFragment.borderIndex]
                            val collageSettings =
                                it.activity.collageLayout
                            if (collageSettings != null) {
                                collageSettings.borderSize = x
                                collageSettings.lastBorderSize = x
                                collageSettings.innerBorderSize = colorValue
                                // Every layer gets the new outer and inner sizes before refresh()
                                // redraws the layout.
                                collageSettings.layers.forEach { listener ->
                                    listener.setBorderSize(collageSettings.borderSize)
                                    listener.setInnerBorderSize(collageSettings.innerBorderSize)
                                }
                                collageSettings.refresh()
                            }
                        }
                        // When the cycle wraps back to 0, the last selected layout is applied
                        // again with true as the second argument. As in the selectable branch,
                        // selectedPosition less 3 is used as the layout index.
                        if (collageFragment.borderIndex == 0) {
                            collageFragment.selectedItem?.let { borderItem ->
                                collageFragment.collageListener?.let {
                                    val activity = it.activity
                                    val collageLayout = activity.collageLayout
                                    if (collageLayout != null) {
                                        activity.layoutIndex = collageFragment.selectedPosition - 3
                                        collageLayout.applyLayout(borderItem, true)
                                    }
                                }
                            }
                        }
                    } else if (position == collageFragment.ratioPosition) {
                        // ratioIndex wraps around in the same way as borderIndex, over the length
                        // of ratios.
                        collageFragment.ratioIndex = collageFragment.ratioIndex + 1
                        if (collageFragment.ratioIndex > collageFragment.ratios.size - 1) {
                            collageFragment.ratioIndex = 0
                        }
                        collageFragment.isDefaultRatio = false
                        val ratio: AspectRatio = collageFragment.ratios[collageFragment.ratioIndex]
                        // The activity, the editor view and the border view are each told of the
                        // new ratio. The editor view also receives the tapped row position.
                        collageFragment.collageListener?.let {
                            it.activity.onRatioChanged(collageFragment.ratioIndex, ratio)
                        }
                        collageFragment.editorHost?.let {
                            (it as PhotoEditorActivity).editorView?.setRatio(position, ratio)
                        }
                        collageFragment.borderView?.let {
                            // The border view gets mode 0 for the first ratio and mode 3 for every
                            // other ratio.
                            if (collageFragment.ratioIndex == 0) {
                                it.mode = 0
                            } else {
                                it.mode = 3
                            }
                        }
                        // The ratio row shows the chosen ratio's own icon, with its title taken
                        // from layoutTitleIds at ratioPosition.
                        val borderItem = BorderItem(ratio.layoutIconId)
                        borderItem.selectable = false
                        borderItem.title = collageFragment.requireContext().getString(ratioName[collageFragment.ratioPosition])
                        collageFragment.collageAdapter?.replaceItem(collageFragment.ratioPosition, borderItem)
                    } else if (position == collageFragment.borderEditPosition) {
                        collageFragment.collageListener?.let {
                            val activity = it.activity
                            // Any open panel is hidden before the border editor is shown.
                            if (activity.activePanel != null) {
                                activity.hidePanel(false)
                            }
                            val borderEditFragment =
                                BorderEditFragment()
                            // The new editor holds the collage fragment, and the activity keeps a
                            // reference to the editor before showing it.
                            borderEditFragment.collageFragment = collageFragment
                            activity.borderEditFragment = borderEditFragment
                            activity.showFragment(borderEditFragment)
                        }
                    }
                }
            }
        }
    }
}
