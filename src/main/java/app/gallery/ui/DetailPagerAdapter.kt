/*
 * Pager adapter with two modes fixed by the constructor used. Kind 0 serves a given list of
 * fragments by position. Kind 1 builds a fresh fragment for each page from a style host, and takes
 * its page count from the host's titleResIds.
 */
package app.gallery.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.fu_ui.view.style.StickerStyleFragment as a_2
import com.faceunity.fu_ui.view.style.StyleBaseFragment as b0_2
import com.faceunity.fu_ui.view.style.MakeupStyleFragment as f
import com.faceunity.fu_ui.view.style.StyleDetailFragment as k_2
import com.faceunity.fu_ui.view.style.StyleTabFragment as p_2
import app.lifecycle.PagerAdapterBase
import app.lifecycle.PagerViewHolder

/** The style pager's a1() is the host's isSeekBarVisible (true on the loading screen, false on the list). */
private fun b0_2.a1(): Boolean = isSeekBarVisible

class DetailPagerAdapter : PagerAdapterBase {
    private val kind: Int
    private val source: Any

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        fragments: List<Fragment>
    ) : super(fragmentManager, lifecycle) {
        kind = 0
        source = fragments
    }

    /**
     * The fragment manager and lifecycle come from other, while page content and count are read
     * from styleFragment.
     */
    constructor(
        styleFragment: b0_2,
        other: b0_2
    ) : super(other.childFragmentManager, other.lifecycle) {
        kind = 1
        source = styleFragment
    }

    override fun createFragment(i: Int): Fragment = when (kind) {
        0 -> (source as List<Fragment>)[i]
        else -> {
            val style = source as b0_2
            // Position 0 gives p_2 or a_2, and every later position gives k_2 or f, each picked by
            // a1() when the page is created. For example, with three titles and a1() false, the
            // pages are a_2, f, f.
            if (i == 0) {
                if (style.a1()) p_2() else a_2()
            } else {
                if (style.a1()) k_2() else f()
            }
        }
    }

    override fun getItemCount(): Int = when (kind) {
        0 -> (source as List<*>).size
        else -> (source as b0_2).titleResIds.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (kind) {
            0 -> {
                holder as PagerViewHolder
            }
            else -> {
            }
        }
    }
}
