/*
 * Drives a ShapeView's window around an animation, with behaviour picked by the mode given at
 * construction. In mode 0, onAnimationStart sizes the window to shapeRect at windowX and windowY
 * and fits shapeBitmap into the FloatImageView's drawMatrix. onAnimationEnd then restores the
 * layout params to windowWidth by windowHeight. In any other mode it acts only at the end: it
 * hides the view, removes it from its ViewManager and tells dataPresenter that the shape is
 * hidden. Cancel and repeat do nothing.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import app.core.ShapeHideListener;
import util.MathHelper;

public final class ShapeAnimatorListener implements Animator.AnimatorListener {
    public final ShapeView view;
    public final int mode;

    public ShapeAnimatorListener(ShapeView targetView, int mode) {
        this.mode = mode;
        this.view = targetView;
    }

    private final void resetLayout(Animator animator) {
    }

    private final void hideOverlay(Animator animator) {
    }

    private final void showOverlay(Animator animator) {
    }

    private final void notifyFinished(Animator animator) {
    }

    private final void restoreState(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.mode != 0) {
            ShapeView shapeView = this.view;
            // Removal is guarded by viewManager and then clears it, so a second end event does not
            // remove the view twice.
            if (shapeView.viewManager != null) {
                shapeView.setAlpha(0.0f);
                shapeView.floatImageView.setVisibility(View.GONE);
                shapeView.setVisibility(View.GONE);
                shapeView.viewManager.removeViewImmediate(shapeView);
                shapeView.viewManager = null;
            }
            // The presenter is told even when the view was already removed, and the cast requires
            // it to implement ShapeHideListener.
            Presenter mDataPresenter = shapeView.dataPresenter;
            if (mDataPresenter != null) {
                ((ShapeHideListener) mDataPresenter).onShapeHidden();
                return;
            }
            return;
        }
        ShapeView layoutView = this.view;
        WindowManager.LayoutParams layoutParams = layoutView.layoutParams;
        // Both layoutParams and viewManager are needed; without either, the window keeps the size
        // set at start.
        if (layoutParams != null) {
            ViewManager mViewManager = layoutView.viewManager;
            if (mViewManager != null) {
                layoutParams.width = layoutView.windowWidth;
                layoutParams.height = layoutView.windowHeight;
                mViewManager.updateViewLayout(layoutView, layoutParams);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.mode != 0) {
            return;
        }
        ShapeView shapeView = this.view;
        // The window is resized to shapeRect's size, truncated to whole pixels.
        shapeView.updateBounds(shapeView.windowX, shapeView.windowY, (int) shapeView.shapeRect.width(), (int) shapeView.shapeRect.height());
        FloatImageView imageView = shapeView.floatImageView;
        Bitmap bitmap = shapeView.shapeBitmap;
        RectF dstRect = shapeView.shapeRect;
        imageView.bitmap = bitmap;
        imageView.dstRect = dstRect;
        Matrix mMatrix = imageView.drawMatrix;
        if (mMatrix != null && bitmap != null) {
            float intrinsicWidth = bitmap.getWidth();
            float intrinsicHeight = bitmap.getHeight();
            float width = imageView.dstRect.width();
            float height = imageView.dstRect.height();
            float dx = 0.0f;
            float scale;
            float dy;
            // The aspect ratios are compared by cross-multiplying. A wider bitmap is scaled to the
            // height and offset in x, and otherwise it is scaled to the width and offset in y.
            // Example: a 200x100 bitmap into a 100x100 rect gives 20000 > 10000, so scale = 1 and
            // dx comes from scaledOffset with factor 0.5.
            if (intrinsicWidth * height > width * intrinsicHeight) {
                scale = height / intrinsicHeight;
                dx = MathHelper.scaledOffset(intrinsicWidth, scale, width, 0.5f);
                dy = 0.0f;
            } else {
                scale = width / intrinsicWidth;
                dy = MathHelper.scaledOffset(intrinsicHeight, scale, height, 0.5f);
            }
            float halfWidth = width / 2.0f;
            float halfHeight = height / 2.0f;
            float deltaX = halfWidth - halfWidth + dx;
            float deltaY = halfHeight - halfHeight + dy;
            mMatrix.reset();
            // The fitted scale is enlarged by 1.1 and by scaleRatio, e.g. 1 becomes 1.1 when
            // scaleRatio is 1; translations are rounded to whole pixels.
            float applyScale = scale * 1.1f * imageView.scaleRatio;
            mMatrix.setScale(applyScale, applyScale);
            mMatrix.postTranslate(Math.round(deltaX), Math.round(deltaY));
            RectF temp = new RectF();
            RectF mDstRectF = imageView.dstRect;
            if (mDstRectF != null) {
                mMatrix.mapRect(temp, mDstRectF);
            }
        }
        // The redraw runs even when the matrix or bitmap is null.
        imageView.invalidate();
    }
}
