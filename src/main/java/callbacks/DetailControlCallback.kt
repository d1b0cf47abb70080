package callbacks

import android.view.View

/** What a detail viewer's bottom bar calls on its screen: favourite, share, delete, and the more menu under its button. */
interface DetailControlCallback {
    fun onFavorite()

    fun onShare()

    fun onDelete()

    fun onMore(view: View)
}
