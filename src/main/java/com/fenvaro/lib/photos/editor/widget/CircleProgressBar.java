package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The save screen's round progress ring: a track in the default colour and, over it, the arc of
 * progress out of max in the paint colour.
 */
public class CircleProgressBar extends View {
    public int max = 100;
    public int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * context.getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{trackPaint, arcPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(width);
        }
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setColor(Color.BLUE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setPaintColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setDefaultColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, trackPaint);
        if (max > 0) canvas.drawArc(oval, -90, 360f * progress / max, false, arcPaint);
    }
}
