/*
 * Adapter that shows StickerItem thumbnails through one shared Glide request with center-crop,
 * rounded corners and a fixed size. In expanded mode, row 0 is a "none" entry with an icon and
 * text instead of a thumbnail. Each item's status chooses the image source: status 0 loads
 * thumbPath, and status 2 loads the base URL plus thumbPath when the network is up, or localPath
 * when it is not. OptionViewHolder taps move selectedIndex, and selectPosition sets it from
 * outside.
 */
package app.editor.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.R;

import java.util.ArrayList;

import com.bumptech.glide.load.MultiTransformation;
import util.ShopUtils;
import options.ImageOptions;
import license.LicenseManager;
import model.StickerItem;
import theme.ThemeStyle;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class OptionAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own list. The constructor fills it with clear plus addAll, so this final
     * instance is kept.
     */
    public final ArrayList items = new ArrayList(); // StickerItem list
    public OptionListener listener;
    public final FragmentActivity context;
    public final LayoutInflater inflater;
    public final RequestBuilder glideRequest;
    /**
     * The row that shows the checkmark.
     */
    public int selectedIndex = 0;
    /**
     * The selection before the latest tap. OptionViewHolder uses it to redraw the old row.
     */
    public int lastSelected;
    /**
     * When false, OptionViewHolder ignores taps.
     */
    public boolean enabled = true;
    /**
     * When true, row 0 is bound as the "none" entry, so items.get(0) is never shown as a sticker.
     */
    public boolean expanded = true;
    public ThemeStyle style = ThemeStyle.DEFAULT;
    /**
     * MEASURED_STATE_MASK is 0xFF000000, which is opaque black when used as a color.
     * OptionViewHolder applies it to labels in non-DEFAULT styles.
     */
    public int tintColor = View.MEASURED_STATE_MASK;

    public OptionAdapter(FragmentActivity context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null argument leaves items empty. Otherwise the elements are added to this adapter's
        // own list, not kept by reference to the caller's list.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        Resources res = context.getResources();
        int radius = res.getDimensionPixelOffset(R.dimen.editor_layout_filter_value_drawable_radius); // 2131165500
        int height = context.getResources().getDimensionPixelOffset(R.dimen.searchbar_item_height);   // 2131165510
        int width = context.getResources().getDimensionPixelOffset(R.dimen.searchbar_item_width);    // 2131165511
        // MultiTransformation applies its parts in order, so corners are rounded on the image
        // after it is center-cropped.
        ImageOptions requestOptions = (ImageOptions) new ImageOptions()
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)));
        // Built once and reused by every bind, which only changes the load source. The same
        // drawable id serves as both error and placeholder image.
        this.glideRequest = Glide.with(context).as(Drawable.class).error(2131755518).placeholder(2131755518).override(width, height)
                .apply(requestOptions);
    }

    /**
     * Sets both indexes so a later tap compares against this row, then rebinds every row.
     */
    public void selectPosition(int position) {
        this.selectedIndex = position;
        this.lastSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder vh = (OptionViewHolder) holder;
        // NO_POSITION skips binding entirely.
        if (position != -1) {
            if (this.expanded) {
                // When expanded, the first row is the "none" entry.
                if (position == 0) {
                    vh.label.setText(this.context.getResources().getString(R.string.no_res));
                    Glide.with(this.context).load(R.drawable.ic_close_leftmenu).into(vh.icon);
                    vh.container.setVisibility(View.VISIBLE);
                    vh.thumbnail.setVisibility(View.GONE);
                } else {
                    // Sticker rows clear the label, because a recycled holder may still show the
                    // "none" text.
                    vh.label.setText("");
                    StickerItem item = (StickerItem) this.items.get(position);
                    if (item.status == 0) {
                        this.glideRequest.load(item.thumbPath).into(vh.thumbnail);
                    } else if (item.status == 2) {
                        if (ShopUtils.isNetworkAvailable(this.context)) {
                            // The remote path is plain string concatenation of the base URL and
                            // thumbPath. When offline, localPath is loaded instead.
                            this.glideRequest.load(LicenseManager.getBaseUrl() + item.thumbPath).into(vh.thumbnail);
                        } else {
                            this.glideRequest.load(item.localPath).into(vh.thumbnail);
                        }
                    }
                    vh.container.setVisibility(View.GONE);
                    vh.thumbnail.setVisibility(View.VISIBLE);
                }
            } else {
                vh.label.setText("");
                StickerItem item = (StickerItem) this.items.get(position);
                if (item.status == 0) {
                    this.glideRequest.load(item.thumbPath).into(vh.thumbnail);
                } else if (item.status == 2) {
                    if (ShopUtils.isNetworkAvailable(this.context)) {
                        this.glideRequest.load(LicenseManager.getBaseUrl() + item.thumbPath).into(vh.thumbnail);
                    } else {
                        this.glideRequest.load(item.localPath).into(vh.thumbnail);
                    }
                }
                vh.container.setVisibility(View.GONE);
                vh.thumbnail.setVisibility(View.VISIBLE);
            }
            // The checkmark is set on every bind so a recycled holder does not keep an old mark.
            if (position == this.selectedIndex) {
                vh.checkmark.setVisibility(View.VISIBLE);
            } else {
                vh.checkmark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, and viewType is ignored.
        View view = this.inflater.inflate(R.layout.item_photo_sticker, parent, false); // 2131558541
        return new OptionViewHolder(this, view);
    }
}
