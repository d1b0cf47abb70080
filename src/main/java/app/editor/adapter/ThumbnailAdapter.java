/*
 * Adapter for the blend thumbnail strip. Each ThumbnailItem gives a label and a bitmap, and Glide
 * loads the bitmap as a square as wide as the icon view. The row at selectedPosition gets a
 * highlighted background and label colour. BlendFragment configures the adapter through the getter
 * and setter pairs and the public fields. BlendViewHolder handles clicks, updating
 * selectedPosition and rebinding the rows that changed.
 */
package app.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.image.holder.ThumbnailItem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.fenvaro.lib.photos.editor.view.BlendFragment;

import java.util.ArrayList;

import theme.ThemeStyle;

public final class ThumbnailAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public LayoutInflater inflater;
    public ArrayList items;
    public int selectedPosition;
    public RequestOptions requestOptions;
    public androidx.fragment.app.FragmentActivity context;
    public ThemeStyle displayMode;
    public BlendFragment listener;
    public int highlightColor;
    public boolean showLabels;

    /** The names BlendFragment sets them by: the selected item, the theme, the label colour. */
    public int getSelectedIndex() { return selectedPosition; }
    public void setSelectedIndex(int index) { selectedPosition = index; }
    public ThemeStyle getThemeStyle() { return displayMode; }
    public void setThemeStyle(ThemeStyle style) { displayMode = style; }
    public int getTextColor() { return highlightColor; }
    public void setTextColor(int color) { highlightColor = color; }

    @Override
    public final int getItemCount() {
        ArrayList items = this.items;
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlendViewHolder viewHolder = (BlendViewHolder) holder;
        Context context = this.context;
        // Loading thumbnails may run out of memory; the item is skipped and a collection requested.
        try {
            // Outside the DEFAULT theme with labels on, the indicator that BlendViewHolder showed
            // at creation is hidden and the label first takes highlightColor.
            if (displayMode != ThemeStyle.DEFAULT) {
                if (showLabels) {
                    viewHolder.indicatorView.setVisibility(View.GONE);
                    viewHolder.labelView.setTextColor(highlightColor);
                }
            }
            if (position == -1) {
                return;
            }

            TextView textView = viewHolder.labelView;
            AppCompatImageView imageView = viewHolder.iconView;
            ArrayList info = this.items;
            textView.setText(((ThumbnailItem) info.get(position)).label);
            // The icon's current width sets a square override; e.g. a width of 120 px requests a
            // 120x120 image.
            int width = imageView.getWidth();
            Bitmap bitmap = ((ThumbnailItem) info.get(position)).thumbnail;
            // Items without a thumbnail stop the bind right after the label text is set, so the
            // rest of the recycled row stays as it was.
            if (bitmap == null) {
                return;
            }
            Bitmap preview = ((ThumbnailItem) info.get(position)).preview;
            // A preview bitmap, when present, is shown instead of the thumbnail.
            Bitmap source = preview != null ? preview : bitmap;
            com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).as(Drawable.class).load(source);
            // requestOptions is applied after the DATA disk cache strategy, so any option it sets
            // again takes precedence; override comes last.
            request.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).apply(this.requestOptions).override(width, width).into(imageView);
            int selected = this.selectedPosition;

            AppCompatImageView backgroundView = viewHolder.badgeView;
            TextView label = viewHolder.labelView;
            // The selected row gets a background drawable and a fixed label colour. Other rows
            // lose their background, and their label uses highlightColor outside DEFAULT or a
            // fixed colour in DEFAULT.
            if (position == selected) {
                backgroundView.setBackgroundResource(2131231151);
                label.setTextColor(context.getResources().getColor(2131100006));
            } else {
                backgroundView.setBackground(null);
                if (displayMode != ThemeStyle.DEFAULT) {
                    label.setTextColor(this.highlightColor);
                } else {
                    label.setTextColor(context.getResources().getColor(2131100020));
                }
            }
        } catch (OutOfMemoryError error) {
            System.gc();
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = this.inflater.inflate(2131558539, parent, false);
        return new BlendViewHolder(this, view);
    }
}
