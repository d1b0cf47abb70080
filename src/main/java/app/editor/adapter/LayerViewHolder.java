/*
 * Holder that exposes a layer view, a badge and a thumbnail as mutable fields for outside code to
 * assign. The constructor only passes the row view to the base class.
 */
package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.widget.EditorLayerView;

public final class LayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public EditorLayerView layerView;
    public AppCompatImageView badge;
    public AppCompatImageView thumbnail;

    public LayerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View view) {
    }
}
