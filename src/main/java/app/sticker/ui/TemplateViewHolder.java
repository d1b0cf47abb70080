/*
 * Row holder for poster categories that mirrors the splicing holder. A container click updates the
 * adapter's shared selection, and for a new valid row the listener fragment repaints both rows of
 * posterAdapter. It then records lastPosition, groupName and posterImageSize and loads posters
 * through the PosterShopFragment at pager index 0.
 */
package app.sticker.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.PosterShopFragment;
import app.sticker.StickerShopFragment;

import collage.CategoryType;
import collage.PosterCategory;

import java.util.ArrayList;

public final class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ConstraintLayout container;
    public final TextView titleView;

    public final CollageListAdapter adapter;
    public final Context context;
    public final ArrayList items;
    public final StickerShopFragment listener;

    public TemplateViewHolder(CollageListAdapter adapter, View itemView, Context context, ArrayList items, StickerShopFragment listener) {
        super(itemView);
        this.adapter = adapter;
        this.context = context;
        this.items = items;
        this.listener = listener;

        container = itemView.findViewById(2131363612);
        titleView = itemView.findViewById(2131363613);

        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int position = getBindingAdapterPosition();
        adapter.selected = position;

        // Clicking the row that is already lastSelected, or a row with no binding position,
        // changes only adapter.selected.
        if (adapter.lastSelected != position && position != RecyclerView.NO_POSITION) {

            CategoryType type = ((PosterCategory) items.get(position)).type;
            if (listener != null) {
                int lastSelected = adapter.lastSelected;
                int selected = adapter.selected;
                listener.posterAdapter.notifyItemChanged(lastSelected);
                listener.posterAdapter.notifyItemChanged(selected);
                listener.lastPosition = selected;
                ArrayList categories = PosterCategory.getCategories();
                // Category id 4 gives groupName "posterCollage4" and posterImageSize 4. The id is
                // read from PosterCategory.getCategories() at the clicked index, while type comes
                // from items.
                listener.groupName = "posterCollage" + ((PosterCategory) categories.get(selected)).id;
                int categoryId = listener.posterImageSize = ((PosterCategory) categories.get(selected)).id;
                listener.isRestore = false;
                String collageKey = listener.groupName;
                PosterShopFragment posterFragment = (PosterShopFragment) listener.pagerAdapter.fragments.get(0);
                // A hot category loads hot posters and ignores the id and key, though both were
                // already stored on the listener.
                if (type == CategoryType.hot) {
                    posterFragment.loadHotPosters();
                } else {
                    posterFragment.loadPosterGroup(categoryId, collageKey);
                }
            }
            // Updated even without a listener, so the next click on this row is ignored.
            adapter.lastSelected = adapter.selected;
        }
    }
}
