/*
 * Handles taps on the tabs of a BorderEditFragment panel, with the whole cell as the click target.
 * A tap moves the editAdapter highlight and then shows one of three areas: position 0 shows the
 * border row, 1 the background content and 2 the ratio list. Position 1 builds a
 * CategoryBackgroundFragment once and seeds it from layoutSettings. Position 2 restores the ratio
 * that RadioIconViewHolder stored there. Positions above 2 only move the highlight.
 */
package app.editor.adapter

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.BorderEditFragment
import com.fenvaro.lib.photos.editor.view.CategoryBackgroundFragment

class CollageEditViewHolder(
    val adapter: PanelOptionAdapter,
    view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener {

    val title = view.findViewById<AppCompatTextView>(2131362429)
    val line = view.findViewById<View>(2131362428)

    init {
        view.setOnClickListener(this)
        val params = view.layoutParams
        params.width = adapter.itemWidth
        view.layoutParams = params
    }

    override fun onClick(v: View) {
        val pos = bindingAdapterPosition
        // Nothing happens when the holder is unbound (-1), when the tab is already selected, or
        // when the adapter's dataSet is null.
        if (pos == -1 || pos == adapter.selectedIndex)
            return
        val borderEditFragment = adapter.dataSet as BorderEditFragment?
        if (borderEditFragment == null)
            return
        val editAdapter = borderEditFragment.editAdapter
        if (editAdapter != null) {
            // The previous index is captured before the new one is written so both tabs are
            // rebound.
            editAdapter.previousIndex = editAdapter.selectedIndex
            editAdapter.selectedIndex = pos
            editAdapter.notifyItemChanged(pos)
            editAdapter.notifyItemChanged(editAdapter.previousIndex)
        }
        val layoutsFragment = borderEditFragment.parentFragmentManager
        // The transaction is begun on every tap but is committed only on the first visit to
        // position 1.
        val fragmentTransaction: FragmentTransaction = layoutsFragment.beginTransaction()
        if (pos == 0) {
            borderEditFragment.editContent.visibility = View.GONE
            borderEditFragment.llBorder.visibility = View.VISIBLE
            borderEditFragment.radioRecycler.visibility = View.GONE
        } else if (pos == 1) {
            borderEditFragment.editContent.visibility = View.VISIBLE
            borderEditFragment.llBorder.visibility = View.GONE
            borderEditFragment.radioRecycler.visibility = View.GONE
            // The background fragment is created and added only once. Later visits to position 1
            // just toggle visibility and keep the existing instance.
            if (borderEditFragment.fragmentHolder == null) {
                val fragmentHolder = CategoryBackgroundFragment()
                borderEditFragment.fragmentHolder = fragmentHolder
                val editorContext = borderEditFragment.editorContext
                if (editorContext != null) {
                    editorContext.editor.magicMode = fragmentHolder
                }

                val layoutSettings = borderEditFragment.layoutSettings
                // The bundle copies the current layoutSettings so the new fragment starts from the
                // stored background choice. The moveX, moveY and hue keys are left out when
                // colorPalette is null.
                if (layoutSettings != null) {
                    val options = Bundle()
                    options.putInt("blurRadius", layoutSettings.blurRadius)
                    options.putBoolean("isCustomImage", layoutSettings.isCustomImage)
                    options.putInt("selectPosition", layoutSettings.selectPosition)
                    options.putBoolean("isShowColor", layoutSettings.isShowColor)
                    options.putInt("pageSelectPosition", layoutSettings.pageSelectPosition)
                    options.putInt("colorPosition", layoutSettings.colorPosition)
                    options.putInt("selectColor", layoutSettings.selectColor)
                    options.putBoolean("isCustomColor", layoutSettings.isCustomColor)
                    val colorPalette = layoutSettings.colorPalette
                    if (colorPalette != null) {
                        options.putFloat("moveX", colorPalette.moveX)
                        options.putFloat("moveY", colorPalette.moveY)
                        options.putFloat("hue", colorPalette.hue)
                    }
                    // The arguments are set before the replace so they are in place when the
                    // fragment is created.
                    borderEditFragment.fragmentHolder?.arguments = options
                }
                fragmentTransaction.replace(2131362510, borderEditFragment.fragmentHolder!!, "CategoryBackgroundFragment")
                // commitAllowingStateLoss lets the commit go through even after the host's state
                // was saved, at the cost that this change may not be restored.
                fragmentTransaction.commitAllowingStateLoss()
            }
        } else if (pos == 2) {
            borderEditFragment.editContent.visibility = View.GONE
            borderEditFragment.llBorder.visibility = View.GONE
            borderEditFragment.radioRecycler.visibility = View.VISIBLE
            val layoutSettings = borderEditFragment.layoutSettings
            if (layoutSettings != null) {
                val radioAdapter = borderEditFragment.radioAdapter
                if (radioAdapter != null) {
                    // radioSelectPosition is written by RadioIconViewHolder on each ratio tap, so
                    // reopening this tab highlights and scrolls to the last chosen ratio.
                    val radioPosition = layoutSettings.radioSelectPosition
                    radioAdapter.previousIndex = radioAdapter.selectedIndex
                    radioAdapter.selectedIndex = radioPosition
                    radioAdapter.notifyItemChanged(radioPosition)
                    radioAdapter.notifyItemChanged(radioAdapter.previousIndex)
                }
                borderEditFragment.radioRecycler.smoothScrollToPosition(layoutSettings.radioSelectPosition)
            }
        }
    }
}

/** BorderEditFragment's background content frame (editor_collage_edit_content), by the name this holder reads it. */
val BorderEditFragment.editContent get() = contentFrame

/** BorderEditFragment's border row (ll_collage_edit_border), by the name this holder reads it. */
val BorderEditFragment.llBorder get() = borderLayout
