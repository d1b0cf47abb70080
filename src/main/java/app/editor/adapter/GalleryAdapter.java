/*
 * Every bind sets the badge one way or the other, and each row loads its path through the one
 * shared Glide RequestBuilder. The builder, inflater and list are public fields that the owner
 * sets before binding. When selectedPosition changes, both the old and the new row have to be
 * rebound for the badge to move.
 */
package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.SplicingLayoutFragment;

import java.util.ArrayList;

import splicing.SplicingObject;

/**
 * Grid adapter that shows each SplicingObject's path as an icon and puts a badge on the item at
 * selectedPosition.
 */
public final class GalleryAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    public ArrayList items;
    public SplicingLayoutFragment recyclerView;
    public com.bumptech.glide.RequestBuilder imageLoader;
    public int selectedPosition;
    public int previousPosition;
    public boolean enabled;
    public LayoutInflater inflater;

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        ArrayList list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StyleViewHolder viewHolder = (StyleViewHolder) holder;
        ArrayList list = this.items;
        if (list != null) {
            String path = ((SplicingObject) list.get(position)).getPath();
            // The shared builder is reused for each row: load gives a request for this path, and
            // into replaces any earlier Glide load aimed at the recycled view.
            this.imageLoader.load(path).into(viewHolder.icon);
            int selected = this.selectedPosition;
            // Because the badge is set either way, a recycled view never keeps a stale badge.
            if (position == selected) {
                viewHolder.badge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.badge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(2131558555, parent, false);
        return new StyleViewHolder(this, view);
    }
}
