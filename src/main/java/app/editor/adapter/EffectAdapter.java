/*
 * Adapter for the doodle tool strip. Each ToolItem supplies an icon and a badge type, and the row
 * at selectedPosition gets its own background. EffectViewHolder handles clicks: it updates
 * selectedPosition and previousPosition and forwards the choice to the DoodleToolFragment in
 * listener. The enabled flag gates those clicks, and iconWidth sizes each icon when its holder is
 * created.
 */
package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ToolItem;

import com.fenvaro.lib.photos.editor.view.DoodleToolFragment;

import java.util.ArrayList;

import theme.ThemeStyle;

public final class EffectAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public boolean enabled;
    public ArrayList items;
    public int iconWidth;
    public DoodleToolFragment listener;
    public ThemeStyle mode;
    public int tintColor;
    public int selectedPosition;
    public int previousPosition;
    public LayoutInflater inflater;
    @Override
    public final int getItemCount() {
        // A null list is treated as empty.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder viewHolder = (EffectViewHolder) holder;
        // -1 equals RecyclerView.NO_POSITION; a bind with it leaves the row unchanged.
        if (position != -1) {
            ArrayList list = this.items;
            viewHolder.iconView.setImageResource(((ToolItem) list.get(position)).iconRes);
            int selected = this.selectedPosition;
            // The selected row uses one background; the other rows use one of two, chosen by
            // whether the theme is DEFAULT.
            if (position == selected) {
                viewHolder.iconView.setBackgroundResource(2131231108);
            } else if (this.mode != ThemeStyle.DEFAULT) {
                viewHolder.iconView.setBackgroundResource(2131231107);
            } else {
                viewHolder.iconView.setBackgroundResource(2131231106);
            }

            int badgeType = ((ToolItem) list.get(position)).badgeType;
            // Badge type 0 hides the badge, and 1 and 2 show different images; any other value
            // leaves whatever visibility and image the recycled view had.
            if (badgeType == 0) {
                viewHolder.badgeView.setVisibility(View.GONE);
            } else if (badgeType == 1) {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                viewHolder.badgeView.setImageResource(2131755235);
            } else if (badgeType == 2) {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                viewHolder.badgeView.setImageResource(2131755233);
            }

            if (this.mode != ThemeStyle.DEFAULT) {
                // Outside the DEFAULT theme only positions 0 to 2 are tinted with tintColor; later
                // rows have their filter cleared, since a recycled view may still carry a tint.
                if (position < 3) {
                    viewHolder.iconView.setColorFilter(this.tintColor);
                } else {
                    viewHolder.iconView.clearColorFilter();
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = this.inflater.inflate(2131558528, parent, false);
        return new EffectViewHolder(this, view);
    }

    /** Rebinds every row after the fragment has set the selection. */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
