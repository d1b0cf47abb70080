package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The brush tools' size picker: five points on a line, each a step bigger than the one before,
 * the selected one filled in the select colour. Picking a point tells the listener its phase
 * (the point's number times four), from which the tool takes its stroke width.
 */
public class PointSeekBar extends View {
    public static final int POINTS = 5;
    public int selectPosition;
    public int selectColor = Color.WHITE;
    public PhaseListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointSeekBar(Context context) {
        super(context);
    }

    public PointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointSeekBar(PhaseListener listener) {
        this.listener = listener;
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setSelectPosition(int position) {
        selectPosition = Math.max(0, Math.min(POINTS - 1, position));
        if (listener != null) {
            listener.onPhaseChanged((selectPosition + 1) * 4);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            setSelectPosition((int) (event.getX() * POINTS / getWidth()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) POINTS;
        float cy = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawLine(step / 2, cy, getWidth() - step / 2, cy, paint);
        for (int i = 0; i < POINTS; i++) {
            paint.setColor(i == selectPosition ? selectColor : Color.GRAY);
            canvas.drawCircle(step * i + step / 2, cy, Math.min(cy, 4f + 2f * i), paint);
        }
    }
}
