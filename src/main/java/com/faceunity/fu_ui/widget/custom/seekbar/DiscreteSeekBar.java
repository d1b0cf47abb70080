/*
 * Wraps the platform SeekBar so callers hear its changes through one OnProgressChangeListener that
 * receives this bar, and draws a white dot at a set fraction of the track. The constructor fixes
 * the range and installs the inner forwarder once; setOnProgressChangeListener only swaps its
 * target.
 */
package com.faceunity.fu_ui.widget.custom.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A 0..100 seek bar for the beauty, filter and makeup panels. It marks an outstanding point, the
 * fraction of the bar where the neutral value lies, and reports changes to one listener.
 */
public class DiscreteSeekBar extends SeekBar {

    /**
     * Each method has an empty default, so an implementation overrides only the calls it needs.
     */
    public interface OnProgressChangeListener {
        default void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        }

        default void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }

        default void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        }

        default void onHiddenBySlide(DiscreteSeekBar seekBar) {
        }

        default void onShowedBySlide(DiscreteSeekBar seekBar) {
        }
    }

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outstandingPointPosition;
    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the attributes, so an android:max given in XML is replaced by
        // 100.
        setMax(100);
        pointPaint.setColor(0xFFFFFFFF);
        // This takes the bar's own listener slot, so callers go through
        // setOnProgressChangeListener; calling setOnSeekBarChangeListener directly would replace
        // the forwarder.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The field is read at each event, so a listener set or cleared later takes effect
                // at once; with none set, the event is dropped.
                if (listener != null) listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /** position is a fraction of the bar, 0 at its start and 1 at its end. */
    public void setOutstandingPointPosition(float position) {
        outstandingPointPosition = position;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero, negative or above 1 draws no dot; e.g. 0.5 on a 200 px bar with 10 px padding each
        // side gives width 180 and x = 10 + 90 = 100.
        if (outstandingPointPosition > 0f && outstandingPointPosition <= 1f) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            float x = getPaddingLeft() + width * outstandingPointPosition;
            // Centred vertically with a radius of one eighth of the height, e.g. 4 px on a 32 px
            // bar.
            canvas.drawCircle(x, getHeight() / 2f, getHeight() / 8f, pointPaint);
        }
    }
}
