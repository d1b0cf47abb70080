/*
 * Adapts RecyclerView scroll callbacks to a Glide ListPreloader by reporting the first visible
 * position, the visible span and the adapter's item count, passing a null view. The three
 * last-seen values start at -1 and let repeated callbacks with an unchanged window be dropped.
 */
package app.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public int lastVisibleCount = -1;
    public int lastPosition = -1;
    public int lastItemCount = -1;
    public final ListPreloader listener;

    public ScrollListener(ListPreloader listener) {
        this.listener = listener;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Casts without a check, so the RecyclerView must use a LinearLayoutManager and have an
        // adapter attached.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // Distance between the first and last visible positions; for example, 3 and 7 give 4.
        int abs = Math.abs(firstPosition - linearLayoutManager.findLastVisibleItemPosition());
        int itemCount = recyclerView.getAdapter().getItemCount();
        // Only notify the listener when the visible window or the item count changed
        if (firstPosition != this.lastPosition || abs != this.lastVisibleCount || itemCount != this.lastItemCount) {
            this.listener.onScroll(null, firstPosition, abs, itemCount);
            this.lastPosition = firstPosition;
            this.lastVisibleCount = abs;
            this.lastItemCount = itemCount;
        }
    }
}
