package app.image.holder;

/** A point of a brush stroke, the stroke's width there and its opacity (a pencil's varies). */
public class BrushPoint {
    public float x;
    public float y;
    public float width;
    public int alpha = 255;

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

    public BrushPoint set(BrushPoint point) {
        alpha = point.alpha;
        return set(point.x, point.y, point.width);
    }
}
