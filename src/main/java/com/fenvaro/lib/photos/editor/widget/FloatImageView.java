package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The image inside a floating ShapeView: draws its bitmap through drawMatrix, which the shape's
 * animation fits to dstRect and scales by scaleRatio.
 */
public class FloatImageView extends View {
    public Bitmap bitmap;
    public RectF dstRect;
    public Matrix drawMatrix = new Matrix();
    public float scaleRatio = 1.0f;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FloatImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        }
    }
}
