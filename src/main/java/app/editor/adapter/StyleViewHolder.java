/*
 * Row holder for GalleryAdapter. When the adapter is enabled, a tap moves selectedPosition,
 * redraws the old and new rows with the iv_reset payload, and calls selectPosition(idx, true) on
 * the adapter's SplicingLayoutFragment.
 */
package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.SplicingLayoutFragment;

public final class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final GalleryAdapter owner;
    public final AppCompatImageView icon;
    public final AppCompatImageView badge;

    public StyleViewHolder(GalleryAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        this.icon = (AppCompatImageView) itemView.findViewById(R.id.frame_image);
        this.badge = (AppCompatImageView) itemView.findViewById(R.id.iv_reset);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int idx = getBindingAdapterPosition();
        if (idx == RecyclerView.NO_POSITION) return;

        GalleryAdapter adapter = this.owner;
        if (!adapter.enabled) return;

        // previousPosition keeps the old selection so that row can be redrawn. A tap on the
        // selected row stops here.
        adapter.previousPosition = adapter.selectedPosition;
        if (adapter.previousPosition == idx) return;

        adapter.selectedPosition = idx;
        adapter.notifyItemChanged(adapter.selectedPosition, R.id.iv_reset);

        // A negative old position, such as -1 for nothing selected, has no row to redraw.
        if (adapter.previousPosition >= 0) {
            adapter.notifyItemChanged(adapter.previousPosition, R.id.iv_reset);
        }

        // A null fragment skips the callback, but the rows are still redrawn.
        SplicingLayoutFragment fragment = adapter.recyclerView;
        if (fragment != null) {
            fragment.selectPosition(idx, true);
        }
    }
}
