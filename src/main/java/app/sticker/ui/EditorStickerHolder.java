/*
 * Handles taps on one sticker tile in the editor's sticker list. The tapped row's item is looked
 * up in the adapter's holder list and passed to the photo editor activity through addSticker.
 */
package app.sticker.ui;

import model.EditorStickerItem;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import Ad.MultiViewAdapter;

import host.EditorHost;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.List;

public final class EditorStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MultiViewAdapter adapter;
    public final AppCompatImageView icon;

    public EditorStickerHolder(MultiViewAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        icon = view.findViewById(2131363931);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The holder has no adapter position while its row is being removed or rebound, and such
        // taps are dropped.
        int pos = this.getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            MultiViewAdapter adapter = this.adapter;
            // The adapter's playerControl is the editor host that receives the sticker; with no
            // host, the tap does nothing.
            if ((EditorHost) adapter.playerControl != null) {
                EditorStickerItem sticker = (EditorStickerItem) ((List) adapter.holder).get(pos);
                if (sticker != null) {
                    ((PhotoEditorActivity) (EditorHost) adapter.playerControl).addSticker(sticker, 0);
                }
            }
        }
    }
}
