package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The pin pad's backspace key; its click goes to the adapter's backspace handler. */
public class DeleteHolder extends RecyclerView.ViewHolder {
    public final PinKeyAdapter holder;

    public DeleteHolder(View itemView, PinKeyAdapter holder) {
        super(itemView);
        this.holder = holder;
    }
}
