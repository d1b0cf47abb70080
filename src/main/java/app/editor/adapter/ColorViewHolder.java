/*
 * Row holder for ColorAdapter that moves the adapter's selection on tap and passes the chosen
 * ToolItem's mode to the DoodleToolFragment listener. A tap saves the old index, updates
 * selectedIndex and either imageSelected or textSelected, and redraws only the old and new rows.
 * It then applies brush settings through the fragment's editListener.
 */
package app.editor.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.DoodleToolFragment;
import app.editor.ToolItem;

import app.editor2.EditorActivityRef;
import theme.ThemeStyle;

public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ColorAdapter owner;
    public final ImageView thumbnail;

    public ColorViewHolder(ColorAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        this.thumbnail = (ImageView) view.findViewById(R.id.img_collage_size);
        view.setOnClickListener(this);
        // Non-DEFAULT styles clear any tint once here. onBindViewHolder then sets the tint per
        // row.
        if (adapter.style != ThemeStyle.DEFAULT) {
            this.thumbnail.clearColorFilter();
        }
    }

    @Override
    public void onClick(View view) {
        int position = this.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        ColorAdapter adapter = this.owner;
        if (!adapter.enabled) return;
        adapter.previousSelected = adapter.selectedIndex;
        // Tapping the row that is already selected changes nothing and skips the fragment.
        if (adapter.previousSelected == position) return;

        adapter.selectedIndex = position;
        if (adapter.variant == 0) {
            adapter.imageSelected = position;
        } else {
            adapter.textSelected = position;
        }

        adapter.notifyItemChanged(position);
        // A negative previous index, such as -1 for no selection, has no row to redraw.
        if (adapter.previousSelected >= 0) {
            adapter.notifyItemChanged(adapter.previousSelected);
        }

        DoodleToolFragment listener = adapter.listener;
        if (listener != null) {
            listener.defaultTextIndex = position;
            // The mode is read from the fragment's tabItems at the same position. tabItems must
            // therefore have at least as many entries as the adapter's list, or get throws.
            listener.selectedMode = ((ToolItem) listener.tabItems.get(position)).mode;
            EditorActivityRef editorRef = listener.editListener;
            if (editorRef != null) {
                // Passes the fragment's current color value and brush size with the new mode. This
                // is skipped when editListener is null.
                editorRef.applyBrushSettings(listener.colorValue, listener.selectedMode, listener.brushSize);
            }
            listener.defaultIndex = listener.selectedMode;
            // If tabFourthButton is selected, a color tap deselects it and calls tintButton with
            // false.
            if (listener.tabFourthButton.isSelected()) {
                listener.tabFourthButton.setSelected(false);
                listener.tintButton(listener.tabFourthButton, false);
            }
        }
    }
}
