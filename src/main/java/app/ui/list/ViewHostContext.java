package app.ui.list;

/** The pin pad's listener: told each new pin length, or the whole pin once it is full. */
public interface ViewHostContext {
    void onLengthChanged(int length);

    void onPinComplete(String pin);
}
