/*
 * Binds collage category titles in one of two modes fixed at construction: viewType 0 shows
 * PosterCategory items through TemplateViewHolder, and any other value shows SplicingCategory
 * items through SplicingViewHolder. Each holder gets this adapter, context, items and listener
 * when it is created, so those fields must be set before holders are made. Holders already built
 * keep the items list they were given and do not see a later swap. Holder clicks write selected
 * and lastSelected, and binding reads selected to style the chosen title. The theme decides
 * whether the background changes along with the text color.
 */
package app.sticker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.StickerShopFragment;

import collage.PosterCategory;
import collage.SplicingCategory;

import java.util.ArrayList;

public final class CollageListAdapter extends RecyclerView.Adapter {

    /**
     * Mode chosen once by the caller; every switch in this class reads it instead of the
     * RecyclerView view type.
     */
    public final int viewType;

    /**
     * Both start at 0, so row 0 is styled as selected before any click, and the holders treat a
     * first click on row 0 as a repeat.
     */
    public int selected, lastSelected;
    /**
     * Elements must be PosterCategory in mode 0 and SplicingCategory otherwise, because binding
     * casts them; null yields zero rows.
     */
    public ArrayList items;
    public Context context;
    /**
     * Compared as "default".equals(theme), so null simply selects the non-default styling.
     */
    public String theme;

    public StickerShopFragment listener;

    public CollageListAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {

        switch (viewType) {
            case 0: {

                return items != null ? items.size() : 0;
            }
            default: {

                return items != null ? items.size() : 0;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the field, so the viewType argument supplied by RecyclerView is ignored.
        switch (this.viewType) {
            case 0: {

                View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558923, parent, false);
                return new TemplateViewHolder(this, itemView, context, items, listener);
            }
            default: {

                View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558924, parent, false);
                return new SplicingViewHolder(this, itemView, context, items, listener);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (viewType) {
            case 0: {

                TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
                // A null name falls back to fallbackName; the splicing branch below has no such
                // fallback.
                if (((PosterCategory) viewHolder.items.get(position)).name == null) {

                    viewHolder.titleView.setText(((PosterCategory) viewHolder.items.get(position)).fallbackName);
                } else {

                    viewHolder.titleView.setText(((PosterCategory) viewHolder.items.get(position)).name);
                }

                if ("default".equals(viewHolder.adapter.theme)) {

                    if (viewHolder.adapter.selected == position) {

                        viewHolder.titleView.setBackgroundResource(2131232354);
                        viewHolder.titleView.setTextColor(viewHolder.context.getResources().getColor(2131101016));
                    } else {

                        viewHolder.titleView.setBackgroundResource(2131232355);
                        viewHolder.titleView.setTextColor(viewHolder.context.getResources().getColor(2131101013));
                    }
                } else {

                    // Outside the default theme only the text color changes, so the background
                    // stays as inflated.
                    if (viewHolder.adapter.selected == position) {

                        viewHolder.titleView.setTextColor(viewHolder.context.getResources().getColor(2131101015));
                    } else {

                        viewHolder.titleView.setTextColor(viewHolder.context.getResources().getColor(2131101014));
                    }
                }

                boolean isSelected = viewHolder.adapter.selected == position;
                viewHolder.container.setSelected(isSelected);

                break;
            }
            default: {

                SplicingViewHolder viewHolder = (SplicingViewHolder) holder;
                viewHolder.titleView.setText(((SplicingCategory) viewHolder.items.get(position)).name);

                boolean isSelected = viewHolder.adapter.selected == position;
                viewHolder.container.setSelected(isSelected);

                if ("default".equals(viewHolder.adapter.theme)) {

                    if (viewHolder.adapter.selected == position) {

                        viewHolder.titleView.setBackgroundResource(2131232354);
                        viewHolder.titleView.setTextColor(viewHolder.context.getResources().getColor(2131101016));
                    } else {

                        viewHolder.titleView.setBackgroundResource(2131232355);
                        viewHolder.titleView.setTextColor(viewHolder.context.getResources().getColor(2131101013));
                    }
                } else {

                    if (viewHolder.adapter.selected == position) {

                        viewHolder.titleView.setTextColor(viewHolder.context.getResources().getColor(2131101015));
                    } else {

                        viewHolder.titleView.setTextColor(viewHolder.context.getResources().getColor(2131101014));
                    }
                }

                break;
            }
        }
    }
}
