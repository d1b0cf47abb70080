package shape;

/** A corner of a collage layout: its id and its place as percentages of the frame's width and height. */
public final class ControlPoint {
    public final int id;
    public float x;
    public float y;

    public ControlPoint(int id, float x, float y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
