package helper

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.Fragment
import bottom.BottomPanelFragment
import databinding.CollageTemplateActivityEditorBinding
import layers.LayersFragment
import model.EditorTool
import option.OptionFragment

/**
 * Opens and closes the collage template editor's bottom panels: the main panels (layers,
 * background), the doodle panel and its sub panels, in the tools container over the tool bar.
 */
class BottomAnimator(
    private val binding: CollageTemplateActivityEditorBinding,
    private val resources: Resources,
    private val showFragment: (String, () -> Fragment) -> Unit,
    private val hideFragment: (Fragment) -> Unit,
    private val toggleLayers: (Boolean, Boolean) -> Unit,
    private val clearToolSelection: () -> Unit,
    private val clearLayerSelection: () -> Unit,
) {
    /** The background panel while doodling collapses it. */
    private var attached: BottomPanelFragment? = null

    /** The filters panel is the stickers part's FilterFragment, not in the tree: that tool opens nothing yet. */
    fun showPanel(tool: EditorTool) {
        when (tool) {
            EditorTool.Layers -> {
                binding.toolsContainLayout.visibility = View.VISIBLE
                toggleLayers(true, true)
                showFragment(TAG_LAYERS) { LayersFragment() }
            }
            EditorTool.Background -> {
                binding.toolsContainLayout.visibility = View.VISIBLE
                toggleLayers(false, false)
                showFragment(TAG_BACKGROUND) { BottomPanelFragment() }
                attached?.setExpanded(true)
            }
            else -> Unit
        }
    }

    fun hidePanel(fragment: Fragment) {
        hideFragment(fragment)
        if (fragment is LayersFragment) toggleLayers(false, false)
        binding.toolsContainLayout.visibility = View.GONE
        clearToolSelection()
    }

    fun showSubPanel(tag: String, factory: () -> Fragment) {
        binding.toolsContainLayout.visibility = View.VISIBLE
        showFragment(tag, factory)
    }

    fun hideSubPanel(fragment: Fragment) {
        hideFragment(fragment)
        if (fragment is OptionFragment) fragment.finishDoodle()
        binding.toolsContainLayout.visibility = View.GONE
        clearToolSelection()
    }

    /** The doodle tool opens its panel; the other tools open nothing here. */
    fun showTool(tool: EditorTool) {
        if (tool is EditorTool.Undo) showSubPanel(TAG_DOODLE) { OptionFragment() }
    }

    /** Back to the resting state: no panel, no tool and no layer selected. */
    fun setTool(tool: EditorTool) {
        if (tool !is EditorTool.Default) return showTool(tool)
        binding.toolsContainLayout.visibility = View.GONE
        toggleLayers(false, false)
        clearToolSelection()
        clearLayerSelection()
    }

    fun attach(fragment: BottomPanelFragment) {
        attached = fragment
    }

    private companion object {
        const val TAG_LAYERS = "layers"
        const val TAG_BACKGROUND = "background"
        const val TAG_DOODLE = "doodle"
    }
}
