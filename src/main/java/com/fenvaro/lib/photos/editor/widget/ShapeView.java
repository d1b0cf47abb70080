package com.fenvaro.lib.photos.editor.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.text.DecimalFormat;

/**
 * A copy of a dragged shape floating in a window of its own above the editor: it starts at the
 * shape's size, centred on the touch (less the top offset), shows the shape's bitmap, and grows a
 * little when it is picked up.
 */
public class ShapeView extends FrameLayout {
    public final RectF shapeRect;
    public Bitmap shapeBitmap;
    public final FloatImageView floatImageView;
    public WindowManager viewManager;
    public WindowManager.LayoutParams layoutParams;
    public Presenter dataPresenter;
    public float windowX;
    public float windowY;
    public int windowWidth;
    public int windowHeight;

    public ShapeView(Context context, RectF rect, float centerX, float centerY, int topOffset) {
        super(context);
        shapeRect = new RectF(0f, 0f, rect.width(), rect.height());
        windowWidth = (int) rect.width();
        windowHeight = (int) rect.height();
        windowX = centerX - rect.width() / 2;
        windowY = centerY - rect.height() / 2 - topOffset;
        if (context instanceof Activity) viewManager = ((Activity) context).getWindowManager();
        floatImageView = new FloatImageView(context);
        addView(floatImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBitmap(Bitmap bitmap) {
        shapeBitmap = bitmap;
    }

    public void attach() {
        layoutParams = new WindowManager.LayoutParams(windowWidth, windowHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = (int) windowX;
        layoutParams.y = (int) windowY;
        if (viewManager != null) viewManager.addView(this, layoutParams);
    }

    /** Grows the window by a tenth around its centre, then loads the image into it. */
    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ShapeResizeListener(this, new DecimalFormat("0.00"),
                windowWidth * 0.05f, windowHeight * 0.05f, -windowWidth * 0.1f, -windowHeight * 0.1f));
        animator.addListener(new ShapeAnimatorListener(this, 0));
        animator.start();
    }

    public void updateBounds(float x, float y, int width, int height) {
        if (layoutParams == null || viewManager == null) return;
        layoutParams.x = (int) x;
        layoutParams.y = (int) y;
        layoutParams.width = width;
        layoutParams.height = height;
        viewManager.updateViewLayout(this, layoutParams);
    }
}
