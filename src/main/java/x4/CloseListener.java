package x4;

/** A host activity that closes the sticker group page when its close button is tapped. */
public interface CloseListener {
    void onClose();
}
