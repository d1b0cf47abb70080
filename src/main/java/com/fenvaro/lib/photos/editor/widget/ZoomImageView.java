package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view zoomed through its matrix: a double tap steps the scale (MultiModeGestureListener,
 * mode 3) and ZoomScaleRunnable animates it there, fixBounds keeping the image against the view's
 * edges, or centred where it is smaller than the view. isAutoScaling is set while an animation runs.
 */
public class ZoomImageView extends AppCompatImageView {
    public final Matrix scaleMatrix = new Matrix();
    public float initScale = 1.0f;
    public boolean isAutoScaling;
    private final float[] values = new float[9];
    private final RectF imageRect = new RectF();

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public boolean isAutoScale() {
        return isAutoScaling;
    }

    public void setAutoScale(boolean autoScale) {
        isAutoScaling = autoScale;
    }

    public float getScale() {
        scaleMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void fixBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        imageRect.set(0f, 0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        scaleMatrix.mapRect(imageRect);
        scaleMatrix.postTranslate(offset(imageRect.left, imageRect.right, getWidth()),
                offset(imageRect.top, imageRect.bottom, getHeight()));
    }

    private static float offset(float start, float end, int size) {
        if (end - start < size) return size / 2f - (start + end) / 2f;
        if (start > 0f) return -start;
        if (end < size) return size - end;
        return 0f;
    }
}
