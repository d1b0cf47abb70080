/*
 * Defines the operations a shape offers: layout into a frame with an optional matrix, two scale
 * setters, a point hit test, path and bounds access, a change listener, an id and a reset.
 * Quadrangle implements it in this package.
 */
package shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import base.LibCameraHomeFragment;
import listener.ChangeListener;

public interface Shape extends LibCameraHomeFragment {
    public void transform(final float left, final float top, final float right, final float bottom, final Matrix matrix);
    public void setLeftScale(final float leftScale);
    public void setTopScale(final float topScale);
    public int getId();
    public void setListener(final ChangeListener listener);
    public boolean contains(final float x, final float y);
    public Path getPath();
    public RectF getBounds();
    public void reset();
}
