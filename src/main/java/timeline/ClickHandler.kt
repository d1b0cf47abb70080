/*
 * Routes clicks from timeline rows either to a callback held by the adapter or into a search
 * screen opened on the host activity. The adapter supplies both the callback and the fragment
 * reference, and the integer type fixed at construction picks the branch on every click.
 */
package timeline

import com.fenvaro.photos.gallery.simple.R
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.AppUtils
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment

// type 0 runs the adapter's footer callback; any other type opens the search screen
class ClickHandler(val adapter: TimelineAdapter,
                   val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // A null callback makes the click do nothing.
            0 -> adapter.clickCallback?.invoke()
            else -> {
                // The click is ignored when the adapter has no fragment reference; the target must
                // be a PhotosFragment, or the cast throws.
                adapter.fragmentRef?.let { ref ->
                    (ref.target as PhotosFragment).apply {
                        (activity as? AppCompatActivity)?.also { activity ->
                            val fragment = SearchFragment().apply { setArguments(null) }
                            // Only runs when the fragment's activity is an AppCompatActivity;
                            // otherwise the click is silently ignored.
                            AppUtils.addFragmentDefault(
                                activity,
                                fragment,
                                R.id.container,
                                SearchFragment::class.simpleName,
                                24
                            )
                        }
                    }
                }
            }
        }
    }
}
