/*
 * Reacts to each sticker-group list that the LiveData delivers. An empty list shows the
 * empty-state text. A non-empty list hides that text, hands the list to the adapter, redraws every
 * row and scrolls to the owning fragment's scrollPosition. A null value changes nothing.
 */
package app.sticker;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.MakeupAdapter;

import java.util.List;

public final class GroupListObserver implements Observer {
    public final StickerShopTabFragment fragment;
    public final AppCompatTextView emptyView;
    public final MakeupAdapter adapter;
    public final RecyclerView recyclerView;

    public GroupListObserver(StickerShopTabFragment fragment, AppCompatTextView emptyView, MakeupAdapter adapter, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.emptyView = emptyView;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged(Object value) {
        List groupsList = (List)value;
        if (groupsList != null) {
            int count = groupsList.size();
            if (count == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.adapter.setItems(groupsList);
                this.adapter.notifyDataSetChanged();
                // scrollPosition is read at each delivery, so a position restored from saved state
                // under key_position puts the list back where it was.
                this.recyclerView.scrollToPosition(this.fragment.scrollPosition);
            }
        }

    }
}
