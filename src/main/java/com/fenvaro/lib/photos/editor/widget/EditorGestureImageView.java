package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The editor's zoomable image (MultiModeGestureListener, mode 2): a double tap below half size
 * zooms to 0.5, otherwise back to initScale, animated by ZoomScaleRunnable.
 */
public class EditorGestureImageView extends ZoomImageView {
    public EditorGestureImageView(Context context) {
        super(context);
    }

    public EditorGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
