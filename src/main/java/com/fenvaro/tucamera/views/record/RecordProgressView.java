/*
 * Draws the recording progress as a red arc stroke that starts at the top and sweeps clockwise by
 * the set number of degrees. Each setCurrentProgress call redraws it.
 */
package com.fenvaro.tucamera.views.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The ring around the shutter that fills as a video records: its progress in degrees. */
public class RecordProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF5252"));
        paint.setStyle(Paint.Style.STROKE);
        // The 6 dp stroke is converted to pixels using the screen density.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setCurrentProgress(int degrees) {
        progress = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc is inset by half the stroke width from every edge, so the outer half of the
        // stroke isn't clipped by the view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        // -90 starts the arc at twelve o'clock. A progress of 180 draws the right half, and 360
        // draws the full ring.
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, progress, false, paint);
    }
}
