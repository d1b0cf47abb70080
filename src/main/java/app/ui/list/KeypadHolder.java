package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A digit key of the pin pad; its click goes to the adapter's digit handler. */
public class KeypadHolder extends RecyclerView.ViewHolder {
    public final PinKeyAdapter adapter;

    public KeypadHolder(View itemView, PinKeyAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }
}
