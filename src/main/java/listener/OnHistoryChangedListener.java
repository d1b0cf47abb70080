package listener;

/** Told when the brush tools' stroke history changes (a new stroke leaves undo on and redo off). */
public interface OnHistoryChangedListener {
    void onHistoryChanged();
}
