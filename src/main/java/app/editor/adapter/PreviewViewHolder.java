/*
 * Row holder for PanelOptionAdapter that clips its thumbnail and preview images to rounded
 * outlines. On tap it asks the adapter's dataSet, cast to LayoutsFragment, to select that row.
 */
package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;

public final class PreviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final PanelOptionAdapter owner;
    public final AppCompatImageView thumbnail;
    public final AppCompatImageView preview;

    public PreviewViewHolder(PanelOptionAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        this.thumbnail = (AppCompatImageView) itemView.findViewById(R.id.thumbnail); // 2131363276
        this.preview = (AppCompatImageView) itemView.findViewById(R.id.preview);   // 2131362870
        itemView.setOnClickListener(this);

        // Mode 0 outlines the thumbnail and mode 1 the preview. setClipToOutline makes the rounded
        // shape crop what is drawn.
        this.thumbnail.setOutlineProvider(new RoundOutlineProvider(this, 0));
        this.thumbnail.setClipToOutline(true);
        this.preview.setOutlineProvider(new RoundOutlineProvider(this, 1));
        this.preview.setClipToOutline(true);
    }

    @Override
    public void onClick(View view) {
        int idx = getBindingAdapterPosition();
        if (idx == RecyclerView.NO_POSITION) return;
        PanelOptionAdapter adapter = owner;
        // A tap on the row that matches previousIndex is ignored. This holder never writes
        // previousIndex itself.
        if (adapter.previousIndex == idx) return;
        // The cast throws ClassCastException if dataSet holds another type. A null dataSet skips
        // the call.
        LayoutsFragment vm = (LayoutsFragment) adapter.dataSet;
        if (vm != null) {
            vm.selectSplicingItem(idx);
        }
    }
}
