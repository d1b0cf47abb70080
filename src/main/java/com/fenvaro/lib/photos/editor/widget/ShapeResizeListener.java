/*
 * Moves and shrinks a ShapeView on each animation frame by offsets scaled with the animated float
 * value.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.animation.ValueAnimator;

import java.text.DecimalFormat;

public final class ShapeResizeListener implements ValueAnimator.AnimatorUpdateListener {
    public final DecimalFormat format;
    public final float deltaX;
    public final float deltaY;
    public final float deltaWidth;
    public final float deltaHeight;
    public final ShapeView shapeView;

    public ShapeResizeListener(ShapeView shapeView, DecimalFormat decimalFormat, float mDownRawX, float mDownRawY, float mInitWidth, float mInitHeight) {
        this.shapeView = shapeView;
        this.format = decimalFormat;
        this.deltaX = mDownRawX;
        this.deltaY = mDownRawY;
        this.deltaWidth = mInitWidth;
        this.deltaHeight = mInitHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type fails this cast.
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.format.format(value);
        ShapeView target = this.shapeView;
        float startX = target.windowX;
        float offsetX = this.deltaX;
        float startY = target.windowY;
        float offsetY = this.deltaY;
        // Casting truncates toward zero. Example: windowWidth 400, deltaWidth 200 and value 0.5
        // give 300, and x becomes windowX minus half of deltaX.
        int newWidth = (int) (target.windowWidth - (this.deltaWidth * value));
        int newHeight = (int) (target.windowHeight - (value * this.deltaHeight));
        target.updateBounds(startX - (offsetX * value), startY - (offsetY * value), newWidth, newHeight);
    }
}
