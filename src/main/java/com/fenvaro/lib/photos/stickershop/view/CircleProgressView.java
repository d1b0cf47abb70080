/*
 * Clamps progress to 0..100 and draws it as a grey full ring under a pink arc of the same circle.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's progress on a shop item: a ring filled clockwise from the top to progress percent.
 */
public class CircleProgressView extends View {

    public int progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset on each side so the ring's outer edge is not clipped by the
        // view bounds.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.rgb(255, 64, 129));
        // -90 degrees is the top, and each percent is 3.6 degrees, so 25 sweeps 90 degrees to the
        // right-hand side.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
    }
}
