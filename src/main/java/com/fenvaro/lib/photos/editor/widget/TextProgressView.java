/*
 * Draws the slider on a track inset by the thumb radius and maps touches with the same trackLeft,
 * trackRight and trackY, so the thumb lands under the finger. Setters clamp max and progress and
 * only redraw. setProgress never calls the callback, so only touch-driven changes reach
 * onTextProgress. A drag runs onStart on down, moveTo on each event, and onStop on up or cancel.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.facebook.appevents.EditorUtils;

/**
 * A horizontal slider from 0 to max that shows its value above the thumb. Dragging it reports
 * start, each new value and stop to the TextProgressCallback.
 */
public class TextProgressView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Both are converted from dp once. The track ends are pulled in by thumbRadius so the thumb
     * circle stays inside the padding at 0 and at max.
     */
    private final float trackHeight;
    private final float thumbRadius;

    private int max = 100;
    private int progress = 0;
    private TextProgressCallback callback;

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackHeight = EditorUtils.dpToPx(context, 2f);
        thumbRadius = EditorUtils.dpToPx(context, 7f);
        bgPaint.setColor(Color.LTGRAY);
        bgPaint.setStrokeWidth(trackHeight);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.DKGRAY);
        progressPaint.setStrokeWidth(trackHeight);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(EditorUtils.dpToPx(context, 11f));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        // A zero or negative max becomes 1, so the divisions in onDraw and moveTo never divide by
        // zero. Progress is pulled down to fit the new max.
        this.max = max > 0 ? max : 1;
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, so 150 with max 100 gives 100. No callback is made.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        textPaint.setColor(color);
        invalidate();
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setSeekBarProgressClickListener(TextProgressCallback callback) {
        this.callback = callback;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float trackY() {
        // The track sits a thumb radius plus the track height above the bottom padding, leaving
        // room below for the thumb and above it for the value text.
        return getHeight() - getPaddingBottom() - thumbRadius - trackHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        float y = trackY();
        // This is float math because (right - left) is a float. With left 20, right 220, progress
        // 25 and max 100, the thumb sits at 70.
        float thumbX = left + (right - left) * progress / max;
        canvas.drawLine(left, y, right, y, bgPaint);
        canvas.drawLine(left, y, thumbX, y, progressPaint);
        canvas.drawCircle(thumbX, y, thumbRadius, thumbPaint);
        // The baseline is raised by the text's descent plus 2 px above the thumb's top, so the
        // digits clear the circle.
        canvas.drawText(String.valueOf(progress), thumbX, y - thumbRadius - textPaint.descent() - 2f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // Stops a scrolling parent from taking over the drag. It is released again on
                    // up or cancel.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (callback != null) {
                    callback.onStart();
                }
                moveTo(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel also commits the value under its x and still reports onStop.
                moveTo(event.getX());
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                if (callback != null) {
                    callback.onStop();
                }
                break;
        }
        return true;
    }

    /** Sets the value under x and reports it only when it changes. */
    private void moveTo(float x) {
        float left = trackLeft();
        float span = trackRight() - left;
        // Before layout, or when the view is narrower than its padding plus two thumb radii, the
        // track has no length and touches change nothing.
        if (span <= 0f) {
            return;
        }
        // With left 20, span 200 and max 100, x 121 gives 101/200*100 = 50.5, which rounds to 51.
        // Points past either end clamp to 0 or max.
        int value = Math.max(0, Math.min(Math.round((x - left) / span * max), max));
        if (value != progress) {
            progress = value;
            invalidate();
            if (callback != null) {
                callback.onTextProgress(this, progress);
            }
        }
    }
}
