/*
 * Row holder for splicing categories whose container click moves the shared selection in
 * CollageListAdapter. A click on a valid row other than lastSelected makes the listener fragment
 * repaint the old and new rows of its filmstripAdapter. It also stores the chosen category's id
 * and group key on the listener, then has the ShopListFragment at pager index 1 load that group's
 * stickers.
 */
package app.sticker.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.ShopListFragment;
import app.sticker.StickerShopFragment;

import collage.SplicingCategory;
import collage.SplicingType;

import java.util.ArrayList;

public final class SplicingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ConstraintLayout container;
    public final TextView titleView;

    public final CollageListAdapter adapter;
    public final Context context;
    public final ArrayList items;
    public final StickerShopFragment listener;

    public SplicingViewHolder(CollageListAdapter adapter, View itemView, Context context, ArrayList items, StickerShopFragment listener) {
        super(itemView);
        this.adapter = adapter;
        this.context = context;
        this.items = items;
        this.listener = listener;

        container = itemView.findViewById(2131363873);
        titleView = itemView.findViewById(2131363874);

        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getBindingAdapterPosition();
        adapter.selected = position;
        // Example: with lastSelected 2, tapping row 2 again does nothing more, while tapping row 5
        // runs the block and ends with lastSelected 5.
        if (adapter.lastSelected != position && position != RecyclerView.NO_POSITION) {

            SplicingType type = ((SplicingCategory) items.get(position)).type;
            if (listener != null) {
                int lastSelected = adapter.lastSelected;
                int selected = adapter.selected;
                listener.filmstripAdapter.notifyItemChanged(lastSelected);
                listener.filmstripAdapter.notifyItemChanged(selected);
                listener.currentPosition = selected;
                listener.isRestore = false;
                // The id comes from SplicingCategory.getCategories() at the same index, not from
                // items, so both lists must share ordering; id 7 gives key "splicingCollage7" and
                // splicingImageSize 7.
                ArrayList categories = SplicingCategory.getCategories();
                listener.splicingGroupName = "splicingCollage" + ((SplicingCategory) categories.get(selected)).id;
                int categoryId = listener.splicingImageSize = ((SplicingCategory) categories.get(selected)).id;
                String collageKey = listener.splicingGroupName;
                ((ShopListFragment) listener.pagerAdapter.fragments.get(1)).LoadStickers(collageKey, categoryId, true);
            }

            // Runs even when listener is null, so the row still counts as chosen for the repeat
            // check.
            adapter.lastSelected = adapter.selected;
        }
    }
}
