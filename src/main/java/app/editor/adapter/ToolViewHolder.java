package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.editor.layer.FreeEffectSplicingLayer;
import app.editor2.EditorController;
import androidx.collection.SparseArrayCompat;
import app.editor.free.FreeLayout;

public final class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final PanelOptionAdapter owner;
    public final AppCompatImageView icon;
    public final AppCompatImageView badge;

    public ToolViewHolder(PanelOptionAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.icon = (AppCompatImageView) itemView.findViewById(2131362742);
        this.badge = (AppCompatImageView) itemView.findViewById(2131362708);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A result of -1 from getBindingAdapterPosition() ends the tap with no change.
        int position = this.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;

        PanelOptionAdapter adapter = this.owner;
        // previousIndex is set before any other check, so a tap on the current row still goes
        // through.
        adapter.previousIndex = position;
        SparseArrayCompat dataSet = (SparseArrayCompat) adapter.dataSet;
        // The position is mapped through dataSet.keyAt, so row order may differ from storage
        // order.
        FreeLayout item = (FreeLayout) dataSet.get(dataSet.keyAt(position));

        EditorController controller = adapter.controller;
        if (controller != null) {
            PhotoEditorActivity activity = controller.activity;
            FreeEffectSplicingLayer layer = activity.freeLayer;
            // The item is bound only while the activity has a free layer. The refresh below
            // runs either way.
            if (layer != null) {
                activity.selectedEffectIndex = position;
                layer.bindElements(item);
            }
        }

        adapter.notifyItemChanged(adapter.itemWidth);
        adapter.notifyItemChanged(adapter.previousIndex);
    }
}
