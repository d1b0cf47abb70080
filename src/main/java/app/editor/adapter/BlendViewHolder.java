/*
 * Row view for the blend-mode thumbnails of ThumbnailAdapter. A tap makes the row's item the
 * fragment's current blend item, sends it to the EditorController, moves the adapter's highlight,
 * and shows or hides the opacity tools. A click acts only when the adapter's showLabels flag is
 * set, its BlendFragment listener is attached, and the fragment's initialItems list is non-empty.
 * The position indexes initialItems directly, so the adapter's rows and that list must line up.
 */
package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.editor2.EditorController;
import app.image.holder.ThumbnailItem;

import com.fenvaro.lib.photos.editor.view.BlendFragment;

import java.util.ArrayList;

import theme.ThemeStyle;

public final class BlendViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final ThumbnailAdapter adapter;
    public final AppCompatImageView iconView;
    public final AppCompatImageView badgeView;
    public final AppCompatTextView labelView;
    public final View indicatorView;

    public BlendViewHolder(ThumbnailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = (AppCompatImageView) view.findViewById(2131362667);
        this.badgeView = (AppCompatImageView) view.findViewById(2131362650);
        this.labelView = (AppCompatTextView) view.findViewById(2131362666);
        this.indicatorView = view.findViewById(2131362457);
        view.setOnClickListener(this);
        // Outside the DEFAULT theme the label takes a fixed colour resource and the indicator is
        // shown; ThumbnailAdapter's bind hides the indicator again when showLabels is set.
        if (adapter.displayMode != ThemeStyle.DEFAULT) {
            this.labelView.setTextColor(this.adapter.context.getResources().getColor(2131099919));
            this.indicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View view) {
        int position = this.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            ThumbnailAdapter adapter = this.adapter;
            if (adapter.showLabels) {
                BlendFragment fragment = adapter.listener;
                if (fragment != null) {
                    ArrayList items = fragment.initialItems;
                    if (items != null) {
                        if (items.size() > 0) {
                            // The position is stored both in blendState and as blendMode, and the
                            // item is kept in imageLoader for the fragment's later use.
                            fragment.blendState.position = position;
                            fragment.blendMode = position;
                            ThumbnailItem item = fragment.imageLoader = (ThumbnailItem) items.get(position);
                            // Position 0 first pushes the fragment's current opacityValue to the
                            // controller and then applies the item; e.g. with opacityValue 60 it
                            // calls applyOpacity(60) and then applyItem. Other positions apply the
                            // item alone.
                            if (position == 0) {
                                EditorController controller = fragment.editorController;
                                if (controller != null) {
                                    controller.applyOpacity(fragment.opacityValue);
                                    fragment.editorController.applyItem(fragment.imageLoader);
                                }
                            } else {
                                EditorController controller = fragment.editorController;
                                if (controller != null) {
                                    controller.applyItem(item);
                                }
                            }

                            ThumbnailAdapter thumbnails = fragment.thumbnailAdapter;
                            // Both the old and the new row are rebound so the old highlight is
                            // cleared; e.g. moving from 2 to 5 notifies 2 and then 5. Tapping the
                            // selected row again refreshes that one row twice.
                            int previous = thumbnails.selectedPosition;
                            thumbnails.selectedPosition = position;
                            thumbnails.notifyItemChanged(previous);
                            thumbnails.notifyItemChanged(thumbnails.selectedPosition);
                            // The last item disables the opacity seek bar and hides the tool
                            // panel; every other item shows the panel and enables the bar.
                            if (position == items.size() - 1) {
                                fragment.opacitySeekBar.setEnabled(false);
                                fragment.toolPanel.setVisibility(View.GONE);
                            } else {
                                fragment.toolPanel.setVisibility(View.VISIBLE);
                                fragment.opacitySeekBar.setEnabled(true);
                            }

                        }
                    }
                }
            }
        }
    }
}
