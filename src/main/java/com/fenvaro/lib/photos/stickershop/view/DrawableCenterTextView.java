/*
 * Centres the left drawable and the text as one block by shifting the canvas before the usual
 * drawing; without a left drawable nothing moves.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose left drawable and text sit together in the middle of its width.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float width = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Half the free width less the left padding the superclass already adds: width 300,
            // block 200 and padding 10 shift by 40.
            canvas.translate((getWidth() - width) / 2f - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
