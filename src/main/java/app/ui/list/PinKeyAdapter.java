package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The pin pad's key adapter: twelve keys, the last (position 11) the backspace key, which shows
 * by enteredLength. items is the digit keys' click handler, dispatcher the backspace's.
 */
public abstract class PinKeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Object items;
    public Object dispatcher;
    public int enteredLength;
}
