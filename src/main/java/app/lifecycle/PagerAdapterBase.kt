/*
 * Ties each page position to one fragment and moves that fragment's view into the page's frame.
 * Binding creates the fragment once and places it if the frame is already attached; otherwise
 * attaching the frame places it. Placing either moves an existing view into the frame, defers to a
 * lifecycle observer, or adds the fragment and waits for its view through a one-shot callback.
 */
package app.lifecycle

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

/**
 * The app's fragment pager adapter (as viewpager2's FragmentStateAdapter, whose onViewRecycled its
 * users override): one fragment a position, created by [createFragment] and kept by item id, its
 * view placed in the page's frame once the frame is attached. While the fragment manager's state
 * is saved, placing waits for the next lifecycle event (LifecycleEventAdapter kind 0).
 */
abstract class PagerAdapterBase(val fragmentManager: FragmentManager, val lifecycle: Lifecycle) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keyed by item id, which equals the position, so each position gets at most one fragment, and
     * the fragment is kept after its page is recycled.
     */
    private val fragments = HashMap<Long, Fragment>()

    init {
        // Stable ids let holder.itemId find the page's fragment in placeFragmentInViewHolder.
        setHasStableIds(true)
    }

    abstract fun createFragment(i: Int): Fragment

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PagerViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemId = getItemId(position)
        if (!fragments.containsKey(itemId)) fragments[itemId] = createFragment(position)
        if ((holder as PagerViewHolder).container.isAttachedToWindow) placeFragmentInViewHolder(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        placeFragmentInViewHolder(holder as PagerViewHolder)
    }

    fun placeFragmentInViewHolder(holder: PagerViewHolder) {
        val fragment = fragments[holder.itemId] ?: return
        val container = holder.container
        val view = fragment.view
        if (fragment.isAdded && view != null) {
            if (view.parent !== container) addViewToContainer(view, container)
            return
        }
        // An added fragment that has no view yet is left as is and gets no second transaction.
        if (fragment.isAdded) return
        if (fragmentManager.isStateSaved) {
            // A transaction can't be committed once state is saved, so placing is retried from a
            // lifecycle observer; a destroyed manager gets no retry.
            if (!fragmentManager.isDestroyed) lifecycle.addObserver(LifecycleEventAdapter(this, holder))
            return
        }
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f !== fragment) return
                // Unregistered on the first match, so this fragment's view is placed only once.
                fm.unregisterFragmentLifecycleCallbacks(this)
                addViewToContainer(v, container)
            }
        }, false)
        // The tag is "f" plus the item id, so position 2 gives "f2".
        fragmentManager.beginTransaction().add(fragment, "f" + holder.itemId).commitNow()
    }

    private fun addViewToContainer(view: View, container: FrameLayout) {
        (view.parent as ViewGroup?)?.removeView(view)
        // Clears any view left from another page so that the frame holds only this fragment's
        // view.
        container.removeAllViews()
        container.addView(view)
    }
}
