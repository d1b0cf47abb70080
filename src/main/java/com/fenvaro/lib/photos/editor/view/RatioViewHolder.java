/*
 * List row for one aspect ratio. A tap looks up the ratio at the row's bound position, applies it
 * to the host's EditorView and tells the RatioListener. It then moves the adapter's selection
 * highlight to this row.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import app.editor.adapter.EditorOptionAdapter;
import host.EditorHost;
import base.RatioListener;
import theme.ThemeStyle;
import app.editor.AspectRatio;

public final class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView thumbnail;
    public final RatioFragment owner;

    public RatioViewHolder(RatioFragment op, View rv) {
        super(rv);
        this.owner = op;
        this.thumbnail = rv.findViewById(2131362802);
        this.thumbnail.setOnClickListener(this);
        // Non-default themes swap the thumbnail's background drawable.
        if (op.backgroundStyle != ThemeStyle.DEFAULT) {
            this.thumbnail.setBackgroundResource(2131231259);
        }

    }

    @Override
    public final void onClick(View view) {
        int position = this.getBindingAdapterPosition();
        // NO_POSITION means the row is no longer bound, so the tap is ignored.
        if (position != RecyclerView.NO_POSITION) {
            EditorOptionAdapter adapter = this.owner.ratioAdapter;
            if (adapter != null) {
                // The adapter's data has to be an AspectRatio array, such as the fragment's
                // ratios, for this cast.
                AspectRatio ratio = ((AspectRatio[]) adapter.data)[position];
                RatioFragment fragment = (RatioFragment) adapter.host;
                EditorHost host = fragment.editorCallback;
                if (host != null) {
                    EditorView editorView = ((PhotoEditorActivity) host).editorView;
                    if (editorView != null) {
                        editorView.setRatio(position, ratio);
                    }
                }

                RatioListener listener = fragment.ratioListener;
                if (listener != null) {
                    listener.onRatioSelected(position, ratio);
                }

                // Both the new row and previousIndex are redrawn, so the highlight moves from the
                // old row to this one.
                adapter.selectedIndex = position;
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(adapter.previousIndex);
            }
        }
    }
}
