package app.editor.sticker;

/** The kind of an element of the free collage's edit mode: an icon laid over the photos. */
public enum ElementType {
    Icon
}
