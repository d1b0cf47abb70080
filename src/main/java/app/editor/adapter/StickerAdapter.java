/*
 * Binds StickerData images into StickerViewHolder rows, shows a checkmark on the selected row, and
 * picks one of two item layouts from compactLayout. Its fields are public and assigned from
 * outside. StickerViewHolder taps update selectedIndex and previousIndex and notify the
 * PosterCollageFragment listener.
 */
package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.PosterCollageFragment;

import java.util.ArrayList;

import item.StickerData;
import util.ShopUtils;
import license.LicenseManager;

public final class StickerAdapter extends RecyclerView.Adapter {

    public FragmentActivity localContext;
    public LayoutInflater inflater;
    public ArrayList<StickerData> items;
    public int itemHeight;
    public int itemWidth;
    public int selectedIndex;
    public int spacing;
    /**
     * When false, StickerViewHolder ignores taps.
     */
    public boolean showLabels;
    /**
     * Shared Glide request used by every bind. It must be assigned before the first row is bound.
     */
    public com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> imageLoader;
    public PosterCollageFragment listener;
    public boolean compactLayout;
    public int previousIndex;

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        // A null list binds nothing, which matches getItemCount returning zero.
        if (items == null) return;
        StickerData data = items.get(position);
        // Types 0 and 2 load filePath. Any other type loads the base URL plus assetName when the
        // network is up, and filePath otherwise. For example, type 1 while offline loads filePath.
        if (data.type == 2 || data.type == 0) {
            imageLoader.load(items.get(position).filePath).into(viewHolder.thumbnail);
        } else if (ShopUtils.isNetworkAvailable(localContext)) {
            imageLoader.load(LicenseManager.getBaseUrl() + data.assetName).into(viewHolder.thumbnail);
        } else {
            imageLoader.load(items.get(position).filePath).into(viewHolder.thumbnail);
        }
        // The checkmark is set on every bind so a recycled holder does not keep an old mark.
        if (position == selectedIndex) {
            viewHolder.checkmark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkmark.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int variant) {
        android.view.View v;
        // The layout choice applies to the whole adapter, not each row, and the view type argument
        // is ignored.
        if (compactLayout) {
            v = inflater.inflate(R.layout.item_poster_collage_switch_square, parent, false); // 2131558551
        } else {
            v = inflater.inflate(R.layout.item_poster_collage_switch_sticker, parent, false); // 2131558550
        }
        return new StickerViewHolder(this, v);
    }

}
