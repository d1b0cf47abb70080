/*
 * Animates the zoom of one of two image views toward a target scale, in repeated matrix steps
 * about a fixed pivot. Each run multiplies scaleMatrix by scaleStep, calls fixBounds, applies the
 * matrix and reposts itself every 16 ms. Once the target is reached it corrects by the exact ratio
 * and clears isAutoScaling. The constructor that is used sets type, and picks a growing or
 * shrinking step from the view's scale at that moment.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.graphics.Matrix;

import androidx.appcompat.widget.AppCompatImageView;

public final class ZoomScaleRunnable implements Runnable {
    public final float pivotX;
    public final float pivotY;
    public final float scaleStep;
    public final float targetScale;
    public final AppCompatImageView view;
    /**
     * 0 marks an EditorGestureImageView and 1 a ZoomImageView; run casts view back according to
     * this.
     */
    public final int type;

    public ZoomScaleRunnable(EditorGestureImageView targetView, float f, float pivotX, float pivotY) {
        this.type = 0;
        this.view = targetView;
        this.targetScale = f;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        // Gesture steps are large: about 2.33 per frame zooming in and 0.43 out. A target equal to
        // the current scale picks the shrinking step, so the first run goes below it and the
        // correction brings it back.
        if (targetView.getScale() < f) {
            this.scaleStep = 1.0f / 0.43f;
        } else {
            this.scaleStep = 0.43f;
        }
    }

    public ZoomScaleRunnable(ZoomImageView targetView, float f, float pivotX, float pivotY) {
        this.type = 1;
        this.view = targetView;
        this.targetScale = f;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        if (targetView.getScale() < f) {
            // At 7% per frame, zooming from 1 to 2 takes 11 frames, since 1.07^10 is about 1.97
            // and 1.07^11 about 2.10, leaving aside any change fixBounds makes.
            this.scaleStep = 1.07f;
        } else {
            this.scaleStep = 0.93f;
        }
    }

    @Override
    public final void run() {
        if (this.type != 0) {
            ZoomImageView target = (ZoomImageView) this.view;
            Matrix matrix = target.scaleMatrix;
            matrix.postScale(this.scaleStep, this.scaleStep, this.pivotX, this.pivotY);
            target.fixBounds();
            target.setImageMatrix(target.scaleMatrix);
            float currentScale = target.getScale();
            // Once the target scale is reached or passed, snap exactly to it; otherwise step again next frame
            if ((this.scaleStep <= 1.0f || currentScale >= this.targetScale) && (this.scaleStep >= 1.0f || this.targetScale >= currentScale)) {
                // The ratio removes the overshoot exactly: at 2.10 with target 2 it is about 0.95,
                // which lands the scale on 2.
                float postScale = this.targetScale / currentScale;
                target.scaleMatrix.postScale(postScale, postScale, this.pivotX, this.pivotY);
                target.fixBounds();
                target.setImageMatrix(target.scaleMatrix);
                target.isAutoScaling = false;
                return;
            }
            target.postDelayed(this, 16L);
            return;
        }
        EditorGestureImageView gestureView = (EditorGestureImageView) this.view;
        Matrix gestureMatrix = gestureView.scaleMatrix;
        gestureMatrix.postScale(this.scaleStep, this.scaleStep, this.pivotX, this.pivotY);
        gestureView.fixBounds();
        gestureView.setImageMatrix(gestureView.scaleMatrix);
        float gestureScale = gestureView.getScale();
        // Same end test as above. When zooming out here (scaleStep 0.43), the loop ends as soon as
        // the scale is at or below the target.
        if ((this.scaleStep <= 1.0f || gestureScale >= this.targetScale) && (this.scaleStep >= 1.0f || this.targetScale >= gestureScale)) {
            float finalScale = this.targetScale / gestureScale;
            gestureView.scaleMatrix.postScale(finalScale, finalScale, this.pivotX, this.pivotY);
            gestureView.fixBounds();
            gestureView.setImageMatrix(gestureView.scaleMatrix);
            gestureView.isAutoScaling = false;
            return;
        }
        gestureView.postDelayed(this, 16L);
    }
}
