package collage;

/** A film strip category's kind: the strips for a number of photos. */
public enum SplicingType {
    count
}
