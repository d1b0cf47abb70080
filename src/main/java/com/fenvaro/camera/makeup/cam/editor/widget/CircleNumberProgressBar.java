/*
 * Draws a progress ring from the progress and max fields: a faint full ring, an arc sweeping
 * progress/max of a circle, and the integer percentage. setProgress clamps the value to 0..max and
 * redraws. setMax keeps max at 1 or more and clamps the current progress again, so the divisions
 * in onDraw never divide by zero.
 */
package com.fenvaro.camera.makeup.cam.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress bar with the percentage written in its middle: a faint ring, the arc of the
 * progress from the top, clockwise, and the number.
 */
public class CircleNumberProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;
    private int max = 100;

    public CircleNumberProgressBar(Context context) {
        this(context, null);
    }

    public CircleNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are in dp, scaled by the density: 4 dp is 12 px at density
        // 3.
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(0xFFFF4F7E);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(0xFFFFFFFF);
    }

    public int getProgress() {
        return progress;
    }

    /** Values outside 0 to max are held at the nearer end. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the whole ring
        // inside the view.
        float inset = ringPaint.getStrokeWidth() / 2;
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(arcBounds, ringPaint);
        // -90 degrees is the top. With progress 25 and max 100, the sweep is 90 degrees clockwise.
        canvas.drawArc(arcBounds, -90, 360f * progress / max, false, arcPaint);
        // Subtracting the mean of ascent and descent from the centre line centres the text's glyph
        // box vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // This uses integer division, so progress 1 with max 3 shows 33%.
        canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, baseline, textPaint);
    }
}
