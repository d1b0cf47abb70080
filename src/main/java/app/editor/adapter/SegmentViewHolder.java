/*
 * Row for a MosaicAdapter list. A tap selects the row and sets the TextEditFragment's background
 * index to the position plus one. That index is then pushed into the BorderParams of the editor's
 * current layer, but only when that layer is a BorderEffect.
 */
package app.editor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.layer.BorderEffect;
import app.editor2.EditorToolListener;

import app.editor.panel.BorderParams;

import com.fenvaro.lib.photos.editor.view.TextEditFragment;

public final class SegmentViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final MosaicAdapter adapter;
    public final AppCompatImageView iconView;

    public SegmentViewHolder(MosaicAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = (AppCompatImageView) view.findViewById(2131363278);
        LinearLayout layout = (LinearLayout) view.findViewById(2131363398);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The clickable container's width comes from the adapter's previousPosition value at
        // creation.
        params.width = adapter.previousPosition;
        layout.setLayoutParams(params);
        layout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // A row without a position gives -1 here, which becomes backgroundIndex 0 below.
        int position = this.getAbsoluteAdapterPosition();
        MosaicAdapter adapter = this.adapter;
        Object host = adapter.glideRequestManager;
        if (host != null) {
            adapter.selectedPosition = position;
            // The whole list is rebound because the previously selected row is not tracked.
            adapter.notifyDataSetChanged();
            TextEditFragment fragment = (TextEditFragment) adapter.glideRequestManager;
            EditorToolListener controller = fragment.editorController;
            if (controller != null) {
                // Background indices run one ahead of rows: row 0 gives 1, and row 3 gives 4.
                fragment.backgroundIndex = position + 1;
                Object layer = controller.activity.editorView.currentLayer;
                if (layer instanceof BorderEffect) {
                    BorderParams borderParams = ((BorderEffect) layer).getBorderParams();
                    if (borderParams != null) {
                        // The same index is written to the border config, to the field and through
                        // the setter, and only then is invalidateBorder called.
                        position = fragment.backgroundIndex;
                        borderParams.borderConfig.backgroundIndex = position;
                        borderParams.backgroundIndex = position;
                        borderParams.setBackgroundIndex(position);
                        borderParams.invalidateBorder();
                    }
                }
            }
        }
    }
}
