/*
 * Forwards a tap on a sticker-group row, or on the child view registered beside it, to the
 * OnItemSelectedListener that the adapter returns from getColors. The listener receives the
 * StickerGroup at the tapped position.
 */
package app.sticker.ui;

import model.StickerGroup;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.MakeupAdapter;

import java.util.List;

public final class StickerGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MakeupAdapter adapter;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;

    public StickerGroupHolder(MakeupAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        iconView = view.findViewById(2131363903);
        titleView = view.findViewById(2131363904);
        view.setOnClickListener(this);
        // Both the row and this inner view use the same onClick, so either one selects the group.
        view.findViewById(2131363901).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int pos = this.getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            MakeupAdapter adapter = this.adapter;
            // The listener and the item are each checked for null, and a tap with either missing
            // is ignored.
            if ((OnItemSelectedListener) adapter.getColors() != null) {
                StickerGroup group = (StickerGroup) ((List) adapter.getItems()).get(pos);
                if (group != null) {
                    ((OnItemSelectedListener) adapter.getColors()).onItemSelected(group);
                }
            }
        }
    }
}
