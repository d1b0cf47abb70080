package app.editor.element;

/** An element that a layer's tap can pick: its state (8 picked, 32 let go). */
public interface Element {
    int getState();
}
