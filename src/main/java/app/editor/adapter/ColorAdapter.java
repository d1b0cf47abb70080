/*
 * Binds a list of ToolItem images into ColorViewHolder rows, using each item's imageResource or
 * altImageResource depending on variant. It marks the row at selectedIndex as selected. Its state
 * is held in public fields, which ColorViewHolder taps and outside code write.
 */
package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.DoodleToolFragment;
import app.editor.ToolItem;

import java.util.ArrayList;

import theme.ThemeStyle;

public final class ColorAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of ToolItem. A null list gives zero rows.
     */
    public ArrayList items;               // ToolItem list
    public DoodleToolFragment listener;
    public ThemeStyle style;
    /**
     * A value of 0 shows imageResource; any other value shows altImageResource. It also decides
     * whether a tap updates imageSelected or textSelected.
     */
    public int variant;
    /**
     * The row drawn as selected. ColorViewHolder copies a new value into imageSelected or
     * textSelected, depending on variant.
     */
    public int selectedIndex;
    public int imageSelected;
    public int textSelected;
    public int previousSelected;
    public int itemWidth;
    public int unselectedColor;
    /**
     * When false, ColorViewHolder ignores taps.
     */
    public boolean enabled;
    public FragmentActivity context;
    public LayoutInflater inflater;

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder vh = (ColorViewHolder) holder;
        // NO_POSITION (-1) leaves the holder untouched.
        if (position == -1) return;

        // Every row gets the same width, itemWidth, before its image is set.
        ViewGroup.LayoutParams params = vh.thumbnail.getLayoutParams();
        params.width = itemWidth;
        vh.thumbnail.setLayoutParams(params);

        ToolItem item = (ToolItem) items.get(position);
        if (variant == 0) {
            vh.thumbnail.setImageResource(item.imageResource);
        } else {
            vh.thumbnail.setImageResource(item.altImageResource);
        }

        if (position == selectedIndex) {
            vh.thumbnail.setSelected(true);
            // In the DEFAULT style only the selected state changes. Other styles tint the selected
            // row with l_tint_color and every other row with unselectedColor.
            if (style != ThemeStyle.DEFAULT) {
                vh.thumbnail.setColorFilter(context.getResources().getColor(R.color.l_tint_color));
            }
        } else {
            vh.thumbnail.setSelected(false);
            if (style != ThemeStyle.DEFAULT) {
                vh.thumbnail.setColorFilter(unselectedColor);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo_background, parent, false);
        return new ColorViewHolder(this, view);
    }

    /** Rebinds every row after the fragment has set the selection. */
    public final void refresh() {
        // Rebinds every row. ColorViewHolder taps instead notify only the two rows that changed.
        notifyDataSetChanged();
    }
}
