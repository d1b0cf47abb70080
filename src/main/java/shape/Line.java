package shape;

import android.graphics.PointF;
import android.util.JsonWriter;

import java.io.IOException;

/**
 * A side of a Quadrangle, between two control points: its two end points once placed, and its
 * kind (1 horizontal, 2 vertical, 3 sloped as y = slope * x + intercept). A side with an anchor
 * lies along a neighbouring piece's side, and moves with the layout's inner border.
 */
public final class Line {
    public final ControlPoint[] controlPoints;
    public final PointF[] points = new PointF[2];
    public int type;
    public float slope;
    public float intercept;
    public Quadrangle quadrangle;
    public Line anchor;

    public Line(ControlPoint start, ControlPoint end) {
        controlPoints = new ControlPoint[] {start, end};
    }

    /** Places the side through two points and works out its kind, slope and intercept. */
    public void setPoints(PointF start, PointF end) {
        points[0] = start;
        points[1] = end;
        if (start.y == end.y) {
            type = 1;
        } else if (start.x == end.x) {
            type = 2;
        } else {
            type = 3;
            slope = (end.y - start.y) / (end.x - start.x);
            intercept = start.y - slope * start.x;
        }
    }

    /** Moves the side by dx; with relink its quadrangle's corners follow at once. */
    public void offsetX(float dx, boolean relink) {
        offset(dx, 0, relink);
    }

    /** Moves the side by dy; with relink its quadrangle's corners follow at once. */
    public void offsetY(float dy, boolean relink) {
        offset(0, dy, relink);
    }

    private void offset(float dx, float dy, boolean relink) {
        if (points[0] == null || points[1] == null) {
            return;
        }
        // New points, so the corners shared with the neighbouring sides stay where they are until
        // the quadrangle links its sides again.
        setPoints(new PointF(points[0].x + dx, points[0].y + dy), new PointF(points[1].x + dx, points[1].y + dy));
        if (relink && quadrangle != null) {
            quadrangle.relink();
        }
    }

    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("Point");
        writer.beginArray();
        writer.value(controlPoints[0].id);
        writer.value(controlPoints[1].id);
        writer.endArray();
        writer.endObject();
    }
}
