package com.fenvaro.cutout.model;

import android.graphics.Path;

/**
 * One step of the cutout view, in the source bitmap's coordinates: a lasso outline (drawMode 2),
 * an eraser stroke (drawMode 1) or a repair stroke (drawMode 0), with its width and edge blur.
 */
public class CutoutData {
    public final Path path;
    public final int drawMode;
    public final float strokeWidth;
    public final float blurRadius;

    public CutoutData(Path path, int drawMode, float strokeWidth, float blurRadius) {
        this.path = path;
        this.drawMode = drawMode;
        this.strokeWidth = strokeWidth;
        this.blurRadius = blurRadius;
    }
}
