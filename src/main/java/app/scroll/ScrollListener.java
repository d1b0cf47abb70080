package app.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l0_2;

import com.bumptech.glide.j_2;

/**
 * Forwards scroll callbacks to the listener, but only when the first position, the visible span or
 * the item count has changed since the last forwarded call.
 */
public final class ScrollListener extends l0_2 {
    /**
     * The -1 start values make the first scroll callback always notify, because a real span or
     * item count is not -1.
     */
    public int lastVisibleCount = -1;
    public int lastPosition = -1;
    public int lastItemCount = -1;
    public final j_2 listener;

    public ScrollListener(j_2 listener) {
        this.listener = listener;
    }

    @Override
    // androidx.recyclerview.widget.l0_2
    public final void a(RecyclerView recyclerView, int state) {
    }

    @Override
    // androidx.recyclerview.widget.l0_2
    public final void b(RecyclerView recyclerView, int dx, int dy) {
        // Throws ClassCastException unless the RecyclerView uses a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = linearLayoutManager.T0();
        // Distance between the two positions the layout manager reports; positions 3 and 7 give 4.
        int abs = Math.abs(firstPosition - linearLayoutManager.V0());
        int itemCount = recyclerView.getAdapter().l();
        // Only notify the listener when the visible window or the item count changed
        if (firstPosition != this.lastPosition || abs != this.lastVisibleCount || itemCount != this.lastItemCount) {
            this.listener.onScroll(null, firstPosition, abs, itemCount);
            this.lastPosition = firstPosition;
            this.lastVisibleCount = abs;
            this.lastItemCount = itemCount;
        }
    }
}
