/*
 * Row holding three text views for a palette ColorAdapter list. A tap moves the adapter's
 * selection; if a listener is set, the selected colour string is parsed and reported through both
 * ColorSelectionListener callbacks.
 */
package app.editor.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import palette.ColorAdapter;
import shape.RoundedOutlineProvider;

public final class PaletteColorViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final ColorAdapter adapter;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatTextView thirdText;
    public PaletteColorViewHolder(ColorAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        firstText = (AppCompatTextView) view.findViewById(2131362406);
        secondText = (AppCompatTextView) view.findViewById(2131362405);
        thirdText = (AppCompatTextView) view.findViewById(2131362404);
        view.setOnClickListener(this);
        // Each text view gets its own RoundedOutlineProvider and clips to it, so its content is
        // drawn inside that outline.
        this.firstText.setOutlineProvider(new RoundedOutlineProvider());
        this.firstText.setClipToOutline(true);
        this.secondText.setOutlineProvider(new RoundedOutlineProvider());
        this.secondText.setClipToOutline(true);
        this.thirdText.setOutlineProvider(new RoundedOutlineProvider());
        this.thirdText.setClipToOutline(true);
    }

    @Override
    public final void onClick(View view) {
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            ColorAdapter adapter = this.adapter;
            if (adapter.enabled) {
                // previousPosition is recorded on every tap, but the rest runs only when the
                // selection changes; tapping the already selected row sends no callbacks.
                adapter.previousPosition = adapter.selectedPosition;
                if (adapter.previousPosition != position) {
                    adapter.selectedPosition = position;
                    adapter.notifyItemChanged(position);
                    position = adapter.previousPosition;
                    // The previous index may be negative when nothing was selected before, so it
                    // is rebound only when it is 0 or more.
                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                    }

                    if (adapter.listener != null) {
                        // Items must be strings Color.parseColor accepts, such as "#FF0000" or
                        // "red"; one it can't parse throws IllegalArgumentException before any
                        // callback runs.
                        String val = (String) ((ArrayList) adapter.items).get(adapter.selectedPosition);
                        // onColorChanged is sent before onColorSelected, and both carry the new
                        // selectedPosition.
                        int color = Color.parseColor(val);
                        ((ColorSelectionListener) adapter.listener).onColorChanged(color, adapter.selectedPosition);
                        ((ColorSelectionListener) adapter.listener).onColorSelected(val, color, adapter.selectedPosition);
                    }
                }
            }
        }
    }
}
