package listener;

/** Hears that a shape was changed, so that its owner can redraw. */
public interface ChangeListener {
    void onChanged();
}
