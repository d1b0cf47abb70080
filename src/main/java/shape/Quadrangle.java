/*
 * Models a four-sided shape whose corners are the intersections of four side lines stored under
 * keys 0 to 3 for top, right, bottom and left. transform lays the sides out inside a frame from
 * percentage control points, or maps existing corners through a matrix. linkLines then intersects
 * neighbouring sides into the shared points array, and the sides reuse those same objects as their
 * endpoints. The two scale setters then move sides or corners, the bounds feed the hit test, and
 * getPath and serialize read the corners.
 */
package shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.JsonWriter;

import androidx.collection.SparseArrayCompat;
import listener.ChangeListener;

import java.io.IOException;

/**
 * This class implements a quadrangle model.
 * Two ways create a quadrangle:
 * 1. Link all of the Lines to form a quadrangle.
 * 2. Specify the four control points of the Lines to form a quadrangle
 */
public final class Quadrangle implements Shape {
    public final int id;
    /**
     * Reused by scaleHorizontal for its scale about the frame center; the parameter of the same
     * name in transform shadows it.
     */
    public final Matrix matrix;
    /**
     * Corners in the order top-left, top-right, bottom-right, bottom-left, as relink produces
     * them; the same PointF objects become the sides' endpoints, so moving one corner moves both
     * adjacent sides.
     */
    public final PointF[] points;
    /**
     * Becomes true once linkLines has filled points; until then points holds nulls and the scale
     * setters only store their values.
     */
    public boolean initialized;
    public final RectF bounds;
    public Path path;

    /**
     * Kept even before initialization so the first transform can apply them, measured from zero.
     */
    public float leftScale;
    public float topScale;

    /**
     * Frame given to the last transform; scaleHorizontal pivots on its center and measures width
     * and height from it.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;

    public final SparseArrayCompat<Line> lines;    // Order: Top, Right, Bottom, Left
    /**
     * Holds the top side's two control points, then the bottom side's two; serialize writes each
     * one next to the corner with the same index.
     */
    public final ControlPoint[] controlPoints;

    /**
     * False until the first transform has run and applied the pending scales; after that,
     * transform maps the corners through its matrix instead of rebuilding them.
     */
    public boolean transformed;

    public ChangeListener listener;

    /**
     * Set the id and the internal Lines of the quadrangle.
     * Each Line is bound to this quadrangle.
     */
    public Quadrangle(final int id, final Line top, final Line right, final Line bottom, final Line left) {
        lines = new SparseArrayCompat<>();
        lines.put(0, top);
        lines.put(1, right);
        lines.put(2, bottom);
        lines.put(3, left);
        controlPoints = new ControlPoint[4];
        points = new PointF[4];
        bounds = new RectF();
        matrix = new Matrix();
        initialized = false;
        transformed = false;
        this.id = id;
        // Corner control points come only from the top and bottom sides; the right and left sides'
        // control points are not read here.
        controlPoints[0] = top.controlPoints[0];
        controlPoints[1] = top.controlPoints[1];
        controlPoints[2] = bottom.controlPoints[0];
        controlPoints[3] = bottom.controlPoints[1];
        // Back-references let each side reach the quadrangle that holds it.
        top.quadrangle = this;
        right.quadrangle = this;
        bottom.quadrangle = this;
        left.quadrangle = this;
    }

    /** Compute the boundary box of the quadrangle according to the points. */
    public static void computeBounds(final PointF[] points, final RectF bounds) {
        // Local top tracks the largest y and bottom the smallest, and the set call swaps them back
        // into a RectF whose top is the smallest y; corners (0,0), (10,0), (10,5), (0,5) give (0,
        // 0, 10, 5). An empty array leaves the inverted extremes in place.
        float left = Float.MAX_VALUE;
        float top = -Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = Float.MAX_VALUE;
        for (PointF point : points) {
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            bottom = Math.min(bottom, point.y);
            top = Math.max(top, point.y);
        }
        bounds.set(left, bottom, right, top);
    }

    /**
     * Determine the type of the Line and then calculate the cross point with the other Line.
     * Line types: 1 = horizontal, 2 = vertical, 3 = sloped (y = slope * x + intercept).
     */
    public static float[] computeCrossPoint(final Line line1, final Line line2) {
        float x = 0, y = 0;
        // A horizontal line1 takes its y from its second endpoint and solves line2 for x; for
        // example, y = 5 against y = 2x + 1 gives x = (5 - 1) / 2 = 2.
        if (line1.type == 1) {
            y = line1.points[1].y;
            if (line2.type == 2) {
                x = line2.points[0].x;
            } else if (line2.type == 3) {
                x = (y - line2.intercept) / line2.slope;
            } else {
                throw new IllegalArgumentException("Parallel lines have no cross point.");
            }
        } else if (line1.type == 2) {
            x = line1.points[1].x;
            if (line2.type == 1) {
                y = line2.points[0].y;
            } else if (line2.type == 3) {
                y = line2.slope * x + line2.intercept;
            } else {
                throw new IllegalArgumentException("Parallel lines have no cross point.");
            }
        } else if (line1.type == 3) {
            // Example: slopes 1 and -1 with intercepts 0 and 4 give x = (4 - 0) / (1 + 1) = 2 and
            // y = (0 - 4) / (-1 - 1) = 2.
            if (line2.type == 3) {
                /// Cross point of Line1 and Line2
                /// X = (b2 - b1) / (a1 - a2)
                /// Y = (b1a2 - b2a1) / (a2 - a1)
                x = (line2.intercept - line1.intercept) / (line1.slope - line2.slope);
                y = (line1.intercept * line2.slope - line2.intercept * line1.slope) / (line2.slope - line1.slope);
            } else if (line2.type == 1) {
                y = line2.points[0].y;
                x = (y - line1.intercept) / line1.slope;
            } else if (line2.type == 2) {
                x = line2.points[0].x;
                y = line1.slope * x + line1.intercept;
            }
        }
        // Type combinations with no matching branch, such as an unknown line1 type, fall through
        // and return (0, 0).
        return new float[] {x, y};
    }

    /** Calculate the cross point and returns */
    public static PointF crossPoint(final Line line1, final Line line2) {
        // Allocates a new PointF; linkLines uses this only on its first pass.
        float[] point = computeCrossPoint(line1, line2);
        PointF result = new PointF();
        result.set(point[0], point[1]);
        return result;
    }

    /** Calculate the cross point and output to the specified variable */
    public static void crossPointInto(final Line line1, final Line line2, final PointF point) {
        // Writes into an existing PointF, so objects already shared with the sides keep their
        // identity.
        float[] points = computeCrossPoint(line1, line2);
        point.set(points[0], points[1]);
    }

    @Override
    public final void setListener(final ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Intersects each pair of neighbouring sides into a corner, then makes those corner objects
     * the sides' endpoints. Every caller in this class passes the sides as (left, top, right,
     * bottom), which gives corners top-left, top-right, bottom-right, bottom-left.
     */
    public final void linkLines(final Line lineLeftTop, final Line lineRightTop, final Line lineRightBottom, final Line lineLeftBottom) {
        // The first pass must allocate because points starts out holding nulls; later passes
        // update in place so the shared references stay valid.
        if (!initialized) {
            points[0] = crossPoint(lineLeftTop, lineRightTop);
            points[1] = crossPoint(lineRightTop, lineRightBottom);
            points[2] = crossPoint(lineRightBottom, lineLeftBottom);
            points[3] = crossPoint(lineLeftBottom, lineLeftTop);
            initialized = true;
        } else {
            crossPointInto(lineLeftTop, lineRightTop, points[0]);
            crossPointInto(lineRightTop, lineRightBottom, points[1]);
            crossPointInto(lineRightBottom, lineLeftBottom, points[2]);
            crossPointInto(lineLeftBottom, lineLeftTop, points[3]);
        }
        // Each corner object goes to two sides, for example points[1] ends the second argument's
        // side and starts the third's, so a later in-place update moves both.
        lineRightTop.points[0] = points[0];
        lineRightTop.points[1] = points[1];
        lineRightBottom.points[0] = points[1];
        lineRightBottom.points[1] = points[2];
        lineLeftBottom.points[0] = points[2];
        lineLeftBottom.points[1] = points[3];
        lineLeftTop.points[0] = points[3];
        lineLeftTop.points[1] = points[0];
    }

    /**
     * Rebuilds corners and bounds from the current sides; along with the two scale setters, this
     * is the only code here that calls the listener.
     */
    public final void relink() {
        linkLines(lines.get(3), lines.get(0), lines.get(1), lines.get(2));
        computeBounds(points, bounds);
        if (listener != null) {
            listener.onChanged();
        }
    }

    /** Offsets the anchored sides by the change of the scale and relinks them. */
    public final void scaleVertical(final float scale, final float old) {
        // Only the change since the previous scale is applied. For example, going from 10 to 15
        // passes 5 to the top and left sides and -5 to the right and bottom sides, and only sides
        // with an anchor get it.
        float value = scale - old;
        for (int index = 0; index < lines.size(); index++) {
            Line line = lines.valueAt(index);
            if (line.anchor != null) {
                switch (lines.keyAt(index)) {
                    case 0:
                        line.offsetX(value, false);
                        break;
                    case 1:
                        line.offsetY(-value, false);
                        break;
                    case 2:
                        line.offsetX(-value, false);
                        break;
                    case 3:
                        line.offsetY(value, false);
                        break;
                }
            }
        }

        // Corners are recomputed from the shifted sides; no listener call is made here, and
        // setTopScale makes it instead.
        linkLines(lines.get(3), lines.get(0), lines.get(1), lines.get(2));
        computeBounds(points, bounds);
    }

    /** Scales the corner points about the center of the frame. */
    public final void scaleHorizontal(final float scale, final float old) {
        // Reads the frame stored by transform, so that frame must be set first. Factors are (width
        // - scale) / (width - old), and the same for height; a 200-wide frame going from 0 to 20
        // gives 180 / 200 = 0.9, pulling corners 10% toward the center.
        float width = right - left, height = bottom - top;
        matrix.setScale((width - scale) / (width - old), (height - scale) / (height - old), (right + left) / 2, (bottom + top) / 2);
        // Corners are copied out, mapped, and written back into the same PointF objects so the
        // sides sharing them stay linked.
        float[] temp = new float[8];
        float[] source = new float[] {points[0].x, points[0].y, points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y};
        matrix.mapPoints(temp, source);
        points[0].x = temp[0];
        points[0].y = temp[1];
        points[1].x = temp[2];
        points[1].y = temp[3];
        points[2].x = temp[4];
        points[2].y = temp[5];
        points[3].x = temp[6];
        points[3].y = temp[7];
        Line lineLeftTop = lines.get(0);
        Line lineRightTop = lines.get(1);
        Line lineRightBottom = lines.get(2);
        Line lineLeftBottom = lines.get(3);
        // Sides under keys 0 to 3 receive corner pairs (0,1), (1,2), (2,3), (3,0), matching what
        // linkLines assigns; here corners move directly instead of being re-intersected.
        lineLeftTop.setPoints(points[0], points[1]);
        lineRightTop.setPoints(points[1], points[2]);
        lineRightBottom.setPoints(points[2], points[3]);
        lineLeftBottom.setPoints(points[3], points[0]);
        computeBounds(points, bounds);
    }

    @Override
    public final boolean contains(final float x, final float y) {
        // Cheap rejection by the box first; RectF.contains excludes the right and bottom edges and
        // is false for an empty box, as on a never-transformed quadrangle.
        if (!bounds.contains(x, y)) {
            return false;
        }
        int count = 0;
        int number = points.length;
        float x1, y1, x2, y2;
        // Starting from the last corner makes the first edge the closing one, from points[3] to
        // points[0].
        float fX1 = points[number - 1].x;
        float fY1 = points[number - 1].y;
        float fX2, fY2;
        double dx;
        float dy;
        // Count the edges crossed by a horizontal ray from the point towards +X
        for (int i = 0; i < number; i++) {
            fX2 = points[i].x;
            fY2 = points[i].y;
            // Horizontal edges are skipped, and the half-open y test below counts a vertex shared
            // by two edges only once.
            if (fY2 != fY1) {
                if (fX2 < fX1) {
                    x1 = fX2;
                    x2 = fX1;
                } else {
                    x1 = fX1;
                    x2 = fX2;
                }
                if (fY2 < fY1) {
                    y1 = fY2;
                    y2 = fY1;
                    dx = x - fX2;
                    dy = y - fY2;
                } else {
                    y1 = fY1;
                    y2 = fY2;
                    dx = x - fX1;
                    dy = y - fY1;
                }
                // An edge counts when the point lies left of it at height y: either left of both
                // endpoints, or dx is less than the edge's x offset at that height. For square
                // (0,0), (10,0), (10,10), (0,10) and point (5,5), only the edge at x = 10 counts,
                // so count is 1 and the point is inside.
                if (x < x2 && y >= y1 && y < y2
                        && (x < x1 || dx < (double) dy / (fY1 - fY2) * (fX1 - fX2))) {
                    count++;
                }
            }
            fX1 = fX2;
            fY1 = fY2;
        }
        // An odd number of crossings means inside.
        if ((count & 1) == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final void transform(
            final float left, final float top, final float right, final float bottom,
            final Matrix matrix) {
        // These hold the sides under keys 0, 1, 2 and 3, which the constructor fills with top,
        // right, bottom and left.
        Line lineLeftTop = lines.get(0);
        Line lineRightTop = lines.get(1);
        Line lineRightBottom = lines.get(2);
        Line lineLeftBottom = lines.get(3);
        // After the first transform, a matrix moves the existing corners, which keeps earlier
        // scale results instead of rebuilding from control points.
        if (transformed && matrix != null) {
            float[] temp = new float[8];
            float[] source = new float[] {points[0].x, points[0].y, points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y};
            matrix.mapPoints(temp, source);
            points[0].x = temp[0];
            points[0].y = temp[1];
            points[1].x = temp[2];
            points[1].y = temp[3];
            points[2].x = temp[4];
            points[2].y = temp[5];
            points[3].x = temp[6];
            points[3].y = temp[7];
            lineLeftTop.setPoints(points[0], points[1]);
            lineRightTop.setPoints(points[1], points[2]);
            lineRightBottom.setPoints(points[2], points[3]);
            lineLeftBottom.setPoints(points[3], points[0]);
            computeBounds(points, bounds);
            initialized = true;
        } else {
            // Only sides without endpoints are built here, so a call after the first transform
            // with a null matrix just relinks the existing sides.
            for (int index = 0; index < lines.size(); index++) {
                Line line = lines.get(lines.keyAt(index));
                // Initializes points of the line
                float width = right - left, height = bottom - top;
                // Control point coordinates are percentages of the frame; (25, 50) in a frame at
                // left 100, top 0, 400 wide and 200 high gives (100, 100), then the offset makes
                // it (200, 100).
                float controlX0 = line.controlPoints[0].x * width / 100;
                float controlY0 = line.controlPoints[0].y * height / 100;
                float controlX1 = line.controlPoints[1].x * width / 100;
                float controlY1 = line.controlPoints[1].y * height / 100;
                if (line.points[0] == null || line.points[1] == null) {
                    line.points[0] = new PointF(controlX0, controlY0);
                    line.points[1] = new PointF(controlX1, controlY1);
                    line.points[0].offset(left, top);
                    line.points[1].offset(left, top);
                    line.setPoints(line.points[0], line.points[1]);
                }
            }
            // Uses the same (left, top, right, bottom) order as relink, and allocates the corners
            // and sets initialized when not yet initialized.
            linkLines(lineLeftBottom, lineLeftTop, lineRightTop, lineRightBottom);
            computeBounds(points, bounds);
        }
        // Stored before scaling because scaleHorizontal reads this frame.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        // Scales set before initialization were only stored, so they are applied here once,
        // measured from zero.
        if (!transformed) {
            // Scaling
            if (leftScale > 0) {
                scaleHorizontal(leftScale, 0.0f);
            }
            if (topScale > 0) {
                scaleVertical(topScale, 0.0f);
            }
            transformed = true;
        }
    }

    @Override
    public final void setLeftScale(final float leftScale) {
        // Before initialization the value is only stored, and transform applies it later;
        // afterwards the change from the stored value is applied, which is why the assignment
        // comes last.
        if (initialized) {
            scaleHorizontal(leftScale, this.leftScale);
            if (listener != null) {
                listener.onChanged();
            }
        }
        this.leftScale = leftScale;
    }

    @Override
    public final void setTopScale(final float topScale) {
        // Same order as setLeftScale: the old value must still be in the field when it is passed
        // as old.
        if (initialized) {
            scaleVertical(topScale, this.topScale);
            if (listener != null) {
                listener.onChanged();
            }
        }
        this.topScale = topScale;
    }

    @Override
    public final void reset() {
        // Returns to the state before any transform; clearing the sides' endpoints makes the next
        // transform rebuild them from control points, and initialized false makes linkLines
        // allocate new corners.
        leftScale = 0;
        topScale = 0;
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        matrix.reset();
        initialized = false;
        transformed = false;
        if (path != null) {
            path.reset();
        }
        for (int index = 0; index < lines.size(); index++) {
            Line line = lines.get(lines.keyAt(index));
            if (line != null) {
                line.points[0] = null;
                line.points[1] = null;
            }
        }
    }

    @Override
    public final void serialize(final JsonWriter writer) throws IOException {
        // Writes the id, then the four corners each with its control point, then the sides in
        // ascending key order; points must already be filled because each corner is dereferenced.
        writer.beginObject();
        writer.name("Id");
        writer.value(id);
        writer.name("Point");
        writer.beginArray();
        for (int index = 0; index < 4; ++index) {
            ControlPoint controlPoint = controlPoints[index];
            writer.beginObject();
            writer.name("Id");
            writer.value(controlPoint.id);
            writer.name("X");
            writer.value(controlPoint.x);
            writer.name("Y");
            writer.value(controlPoint.y);
            writer.name("PointX");
            // A NaN x is written as 0; y is written unchecked.
            if (Float.isNaN(points[index].x)) {
                writer.value(0);
            } else {
                writer.value(points[index].x);
            }
            writer.name("PointY");
            writer.value(points[index].y);
            writer.endObject();
        }
        writer.endArray();
        writer.name("Line");
        writer.beginArray();
        for (int index = 0; index < lines.size(); index++) {
            lines.get(lines.keyAt(index)).serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final Path getPath() {
        // One Path is reused and reset on every call, so a caller holding an earlier result sees
        // it rebuilt; before initialization it comes back empty.
        if (path == null) {
            path = new Path();
        }
        path.reset();
        if (initialized) {
            path.moveTo(points[0].x, points[0].y);
            path.lineTo(points[1].x, points[1].y);
            path.lineTo(points[2].x, points[2].y);
            path.lineTo(points[3].x, points[3].y);
            path.lineTo(points[0].x, points[0].y);
            path.close();
        }
        return path;
    }

    @Override
    public final RectF getBounds() {
        // Returns a copy so callers cannot alter the stored box.
        return new RectF(bounds);
    }
}
