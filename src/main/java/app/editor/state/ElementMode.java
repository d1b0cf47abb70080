package app.editor.state;

/** How an element or photo is flipped: not at all, left to right, top to bottom, or both. */
public enum ElementMode {
    NONE,
    HORIZONTAL,
    VERTICAL,
    BOTH
}
