/*
 * Row holder for StickerAdapter. On tap it moves selectedIndex, redraws the old and new rows with
 * a payload, and passes the tapped StickerData to the PosterCollageFragment listener.
 */
package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.PosterCollageFragment;

import item.StickerData;
import app.widget.RoundOutlineProvider;

public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final StickerAdapter owner;
    public final AppCompatImageView thumbnail;
    public final AppCompatImageView checkmark;

    public StickerViewHolder(StickerAdapter adapter, View view) {
        super(view);
        owner = adapter;
        thumbnail = view.findViewById(2131363262);
        checkmark = view.findViewById(R.id.iv_arrow);
        view.setOnClickListener(this);
        // Uses RoundOutlineProvider from app.widget, not the class of the same name in this
        // package.
        thumbnail.setOutlineProvider(new RoundOutlineProvider(this, 3));
    }

    @Override
    public void onClick(View view) {
        int pos = getBindingAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) return;
        StickerAdapter adapter = owner;
        // When showLabels is false, taps cannot change the selection.
        if (!adapter.showLabels) return;
        int old = adapter.previousIndex = adapter.selectedIndex;
        if (old == pos) return;

        adapter.selectedIndex = pos;
        // StickerAdapter does not override the payload form of onBindViewHolder, so RecyclerView
        // falls back to the full bind.
        adapter.notifyItemChanged(pos, R.id.iv_reset);

        if (adapter.previousIndex >= 0) {
            adapter.notifyItemChanged(adapter.previousIndex, R.id.iv_reset);
        }

        PosterCollageFragment listener = adapter.listener;
        if (listener != null) {
            // items.get(pos) needs a non-null list. That holds whenever rows exist, because
            // getItemCount returns 0 for null.
            listener.selectItem(pos, adapter.items.get(pos));
        }
    }
}
