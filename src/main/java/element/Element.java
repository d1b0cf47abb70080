package element;

/**
 * An element of an editor layer (a brush stroke set, a text, a sticker); BaseElement holds what
 * they share.
 */
public interface Element {
}
