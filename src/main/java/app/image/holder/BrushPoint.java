package app.image.holder;

/** A point of a brush stroke and the stroke's width there. */
public class BrushPoint {
    public float x;
    public float y;
    public float width;

    public BrushPoint() {
    }

    public BrushPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public BrushPoint set(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
        return this;
    }
}
