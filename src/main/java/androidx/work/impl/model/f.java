package androidx.work.impl.model;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.faceunity.camera7.R;

import app.image.holder.BrushPoint;

/**
 * The app's own class that the minifier placed here, read by what kind makes of x, y, G and H:
 * the views of a small layout (a makeup item, the custom makeup dialog), x being the root, or
 * (kind 9) a stroke's quadratic Bézier smoother over BrushPoints.
 */
public final class f {
    public Object x;
    public Object y;
    public Object G;
    public Object H;
    public final int kind;

    /**
     * The views of a layout, by kind. A makeup item (l): x the root, y the icon, G the label, H the
     * stub of the selection cover. The custom makeup dialog (27): x cancel, y the name field, G the
     * title, H confirm.
     */
    public f(Object x, Object y, Object G, Object H, int kind, boolean unused) {
        this.x = x;
        this.y = y;
        this.G = G;
        this.H = H;
        this.kind = kind;
    }

    /**
     * Kind 9, BrushLayer's smoother, whose caller sets the points: H the curve's start, x its
     * control point, y its end, G the next touch point.
     */
    public f(int kind, boolean unused) {
        this.kind = kind;
    }

    /** Inflates a makeup item (makeup_effect_item) into parent, not attached. */
    public static f l(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.makeup_effect_item, parent, false);
        return new f(root, root.findViewById(R.id.makeup_effect_item_icon),
                root.findViewById(R.id.makeup_effect_item_label),
                root.findViewById(R.id.makeup_effect_item_cover_stub), 0, false);
    }

    /** The midpoint of a and b. */
    public static float i(float a, float b) {
        return (a + b) / 2.0F;
    }

    /**
     * Moves the curve on by one touch point: it now runs from the last end through the last touch
     * point, as control, to the midpoint between that and point.
     */
    public void a(BrushPoint point) {
        BrushPoint next = (BrushPoint) G;
        ((BrushPoint) H).set((BrushPoint) y);
        ((BrushPoint) x).set(next);
        ((BrushPoint) y).set(i(next.x, point.x), i(next.y, point.y), i(next.width, point.width));
        next.set(point);
    }

    /** The point of the curve at t, from 0 (its start) to 1 (its end). */
    public BrushPoint j(double t) {
        BrushPoint start = (BrushPoint) H;
        BrushPoint control = (BrushPoint) x;
        BrushPoint end = (BrushPoint) y;
        return new BrushPoint().set(at(start.x, control.x, end.x, t), at(start.y, control.y, end.y, t),
                at(start.width, control.width, end.width, t));
    }

    private static float at(float p0, float p1, float p2, double t) {
        double u = 1.0D - t;
        return (float) (u * u * p0 + 2.0D * u * t * p1 + t * t * p2);
    }
}
