package host

import androidx.fragment.app.FragmentManager
import res.ViewIds
import tools.ToolsFragment

/** Shows the layer tools in the collage template editor's panel, in place of the panel showing. */
object ToolFragmentHost {
    private const val TAG = "layer_tools"

    fun show(fragmentManager: FragmentManager) {
        val fragment = fragmentManager.findFragmentByTag(TAG) ?: ToolsFragment()
        fragmentManager.beginTransaction().apply {
            fragmentManager.fragments.filter { it !== fragment && it.isVisible }.forEach { hide(it) }
            if (!fragment.isAdded) add(ViewIds.fragmentContainer, fragment, TAG)
            show(fragment)
            commit()
        }
    }
}
