/*
 * Holds the icon and badge views for one EffectAdapter row and turns a tap into a doodle tool
 * change. The adapter's selection moves, both affected rows are rebound, and DoodleToolFragment
 * receives the new index. The fragment then switches between its text-size and brush-size bars,
 * applies progress and mode, and shows the side panel for badge type 2 items. Repeat taps on the
 * selected row, and any tap while the adapter is disabled, do nothing.
 */
package app.editor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ToolItem;

import com.fenvaro.lib.photos.editor.view.DoodleToolFragment;

import java.util.ArrayList;

public final class EffectViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final EffectAdapter adapter;
    public final ImageView iconView;
    public final ImageView badgeView;

    public EffectViewHolder(EffectAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = (ImageView) view.findViewById(2131362408);
        this.badgeView = (ImageView) view.findViewById(2131362433);
        view.setOnClickListener(this);
        // The icon width is read from the adapter's iconWidth at creation, so a later change to
        // iconWidth affects only newly created holders.
        ViewGroup.LayoutParams params = this.iconView.getLayoutParams();
        params.width = adapter.iconWidth;
        this.iconView.setLayoutParams(params);
    }

    @Override
    public final void onClick(View view) {
        int position = this.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            EffectAdapter adapter = this.adapter;
            if (adapter.enabled) {
                // previousPosition is written before the comparison, so even a repeat tap sets it
                // to the current selection.
                adapter.previousPosition = adapter.selectedPosition;
                if (adapter.previousPosition != position) {
                    adapter.selectedPosition = position;
                    adapter.notifyItemChanged(position);
                    adapter.notifyItemChanged(adapter.previousPosition);
                    DoodleToolFragment fragment = adapter.listener;
                    if (fragment != null) {
                        fragment.selectedIndex = position;
                        ArrayList lists = fragment.toolItems;
                        if (lists != null) {
                            if (lists.size() > 0) {
                                // Index 0 shows the text size bar and hides the brush bar, and any
                                // other index does the reverse; applyProgress gets true only for
                                // index 0.
                                if (fragment.selectedIndex == 0) {
                                    fragment.textSizeBar.setVisibility(View.VISIBLE);
                                    fragment.brushSizeBar.setVisibility(View.GONE);
                                } else {
                                    fragment.textSizeBar.setVisibility(View.GONE);
                                    fragment.brushSizeBar.setVisibility(View.VISIBLE);
                                }

                                fragment.applyProgress(position == 0);
                                fragment.applyMode(position);
                                int badgeType = ((ToolItem) lists.get(position)).badgeType;
                                // Badge types 0 and 1 hide the side panel and type 2 shows it; any
                                // other value keeps its current visibility.
                                if (badgeType == 0 || badgeType == 1) {
                                    fragment.sideToolPanel.setVisibility(View.GONE);
                                } else if (badgeType == 2) {
                                    fragment.sideToolPanel.setVisibility(View.VISIBLE);
                                }

                                // A selected fourth tab is deselected and its tint reset whenever
                                // the tool changes.
                                if (fragment.tabFourthButton.isSelected()) {
                                    fragment.tabFourthButton.setSelected(false);
                                    fragment.tintButton(fragment.tabFourthButton, false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
