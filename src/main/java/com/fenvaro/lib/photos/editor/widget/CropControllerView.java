package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.editor.layer.BaseLayer;
import app.model.CropState;
import cropwindow.CropRatio;

/**
 * The crop window over the photo being edited. imageRect is the photo's rect in the view; the
 * crop frame is the window inside it, the largest centred rect of the chosen ratio (all of the
 * photo for Free and Origin). A drag moves the frame, or with Free its nearest edge, within the
 * photo. The crop state (rotation, flip, percents) is kept and drawn through the layer.
 */
public class CropControllerView extends View {
    /** The crop window's rect in the view. */
    public static final class CropWindow {
        public final RectF rect = new RectF();
        /** The window's edges (left, top, right, bottom) and its corner handles (x, y pairs). */
        public final float[] edges = new float[4];
        public final float[] corners = new float[8];
    }

    public final RectF imageRect = new RectF();
    public final CropWindow cropWindow = new CropWindow();
    public CropRatio ratio = CropRatio.Free;
    public CropState cropState;
    public BaseLayer imageLayer;
    public RectF lastCropRect = new RectF();
    public boolean cropEnabled;
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private int dragEdge;

    public CropControllerView(Context context) {
        this(context, null);
    }

    public CropControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
    }

    /** Takes the photo's rect from the layer (or the whole view) and fits the frame to it. */
    public void initCropWindow() {
        if (imageLayer != null && !imageLayer.bounds.isEmpty()) {
            imageRect.set(imageLayer.bounds);
        } else {
            imageRect.set(0f, 0f, getWidth(), getHeight());
        }
        applyRatio(ratio);
    }

    public void applyRatio(CropRatio ratio) {
        this.ratio = ratio;
        RectF frame = cropWindow.rect;
        frame.set(imageRect);
        if (ratio.width > 0 && ratio.height > 0 && !imageRect.isEmpty()) {
            float want = ratio.width * 1.0f / ratio.height;
            if (imageRect.width() / imageRect.height() > want) {
                float w = imageRect.height() * want;
                frame.left = imageRect.centerX() - w / 2;
                frame.right = frame.left + w;
            } else {
                float h = imageRect.width() / want;
                frame.top = imageRect.centerY() - h / 2;
                frame.bottom = frame.top + h;
            }
        }
        invalidate();
    }

    public void applyCropState(CropState state) {
        cropState = state;
        if (imageLayer != null) imageLayer.refresh();
        invalidate();
    }

    /** applyCropState under the names the crop panel's width and height sliders call it by. */
    public void applyParams(CropState state) {
        applyCropState(state);
    }

    public void applySettings(CropState state) {
        applyCropState(state);
    }

    public void setCropState(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled) return;
        RectF f = cropWindow.rect;
        canvas.drawRect(0, 0, getWidth(), f.top, shadePaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, shadePaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, shadePaint);
        canvas.drawRect(f, framePaint);
        float[] c = cropWindow.corners;
        cropwindow.CornerBounds.update(c, f);
        for (int i = 0; i < 8; i += 2) canvas.drawCircle(c[i], c[i + 1], 8f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled) return false;
        RectF f = cropWindow.rect;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdge = 0;
                if (ratio == CropRatio.Free) {
                    float[] d = {Math.abs(x - f.left), Math.abs(y - f.top), Math.abs(x - f.right), Math.abs(y - f.bottom)};
                    int nearest = 0;
                    for (int i = 1; i < 4; i++) if (d[i] < d[nearest]) nearest = i;
                    if (d[nearest] < 48f) dragEdge = nearest + 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (dragEdge == 1) f.left = Math.max(imageRect.left, Math.min(f.left + dx, f.right - 1));
                else if (dragEdge == 2) f.top = Math.max(imageRect.top, Math.min(f.top + dy, f.bottom - 1));
                else if (dragEdge == 3) f.right = Math.min(imageRect.right, Math.max(f.right + dx, f.left + 1));
                else if (dragEdge == 4) f.bottom = Math.min(imageRect.bottom, Math.max(f.bottom + dy, f.top + 1));
                else {
                    dx = Math.max(imageRect.left - f.left, Math.min(dx, imageRect.right - f.right));
                    dy = Math.max(imageRect.top - f.top, Math.min(dy, imageRect.bottom - f.bottom));
                    f.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
