package collage;

/** A poster category's kind: the hot posters, or the posters for a number of photos. */
public enum CategoryType {
    hot, count
}
