package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

import app.editor.AspectRatio;
import app.editor.EditMode;
import app.editor.EditorTool;
import app.editor.layer.BaseLayer;
import app.editor.layer.ShapeEffect;
import app.editor2.LayerContext;
import layer.TextLayer;
import model.EditorStickerItem;

/**
 * The photo editor's canvas. It holds the editor's layers in drawing order (the layer selection's
 * items once an editor is set), sizes itself to the set width-to-height ratio inside the room it
 * is given (or to the export size while exporting), lays every layer out in that rect, draws them
 * in order and hands touches to the current layer while it may be operated (a tap to the top
 * layer that takes it).
 */
public class EditorView extends View implements LayerContext.BoundsListener {
    public ArrayList layers = new ArrayList();
    public BaseLayer currentLayer;
    public EditorTool currentTool;
    public LayerContext layerContext;
    public EditMode editMode = EditMode.Single;
    public float ratio;
    public int ratioIndex;
    /** The canvas's shape as a ratio list picked it (the save puts the photo on a canvas of it). */
    public AspectRatio aspectRatio;
    public int maxWidth;
    public int maxHeight;
    public boolean isExport;
    public int exportWidth;
    public int exportHeight;
    public boolean wBalanceMode;
    public boolean canOperate = true;
    public int layoutType;
    public int mode;
    /** The background panel that the border tool's background tab opened on it (CollageEditViewHolder). */
    public Fragment magicMode;
    private final RectF editorRect = new RectF();
    /** A tap goes to the layers from the top down (a layout's text takes it); the first that takes it wins. */
    private final GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            for (int i = layers.size() - 1; i >= 0; i--) {
                Object layer = layers.get(i);
                if (layer instanceof BaseLayer && ((BaseLayer) layer).enabled && ((BaseLayer) layer).onSingleTapUp(event)) return true;
            }
            return false;
        }
    });

    public EditorView(Context context) {
        super(context);
    }

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditor(LayerContext context) {
        layerContext = context;
        context.setEditorView(this);
        layers = context.getLayerManager().items;
        invalidate();
    }

    /** The photo's layer has a new crop: the canvas takes its shape. */
    @Override
    public void onBoundsChanged(RectF bounds, RectF cropRect, boolean reset) {
        setRadio(cropRect.height() == 0f ? 0f : cropRect.width() / cropRect.height());
    }

    public void setTypeOfEditor(EditMode mode) {
        editMode = mode;
    }

    /** Width to height; 0 fills the room given. */
    public void setRadio(float ratio) {
        this.ratio = ratio;
        requestLayout();
        invalidate();
    }

    public void setAspectRatio(int position, AspectRatio aspectRatio) {
        ratioIndex = position;
        this.aspectRatio = aspectRatio;
        setRadio(aspectRatio.height == 0 ? 0f : aspectRatio.width * 1.0f / aspectRatio.height);
    }

    public void setRatio(int position, AspectRatio aspectRatio) {
        setAspectRatio(position, aspectRatio);
    }

    public void setWBalanceMode(boolean on) {
        wBalanceMode = on;
        invalidate();
    }

    public void updateMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLayoutType(int type) {
        layoutType = type;
        requestLayout();
    }

    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
    }

    public void refresh() {
        invalidate();
    }

    /** Drops the selection. */
    public void reset() {
        currentLayer = null;
        currentTool = null;
        invalidate();
    }

    public int getEditorWidth() {
        return getMeasuredWidth();
    }

    public int getEditorHeight() {
        return getMeasuredHeight();
    }

    public void addLayer(Object layer) {
        if (layer != null && !layers.contains(layer)) {
            layers.add(layer);
            if (getWidth() > 0 && layer instanceof BaseLayer) {
                ((BaseLayer) layer).setBounds(editorRect, editorRect, editorRect, true);
            }
        }
        selectLayer(layer);
    }

    public void selectLayer(Object layer) {
        if (layer instanceof BaseLayer) currentLayer = (BaseLayer) layer;
        if (layer instanceof EditorTool) currentTool = (EditorTool) layer;
        if (layerContext != null) layerContext.getLayerManager().select(layers.indexOf(layer));
        invalidate();
    }

    /** A sticker or text that is a layer of its own joins the layers and is selected. */
    public void addSticker(Object sticker, int index) {
        layerContext.record();
        addLayer(sticker instanceof EditorStickerItem ? ShapeEffect.of(layerContext, (EditorStickerItem) sticker) : sticker);
    }

    public void addText(Object text, Object state) {
        layerContext.record();
        addLayer(text instanceof CharSequence ? TextLayer.of(layerContext, (CharSequence) text) : text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width = maxWidth;
        int height = maxHeight;
        if (isExport) {
            width = exportWidth;
            height = exportHeight;
        } else if (ratio > 0f && maxWidth > 0 && maxHeight > 0) {
            if (maxWidth * 1.0f / maxHeight > ratio) {
                width = Math.round(maxHeight * ratio);
            } else {
                height = Math.round(maxWidth / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        editorRect.set(0f, 0f, right - left, bottom - top);
        for (Object layer : layers) {
            if (layer instanceof BaseLayer) {
                ((BaseLayer) layer).setBounds(editorRect, editorRect, editorRect, true);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Object layer : layers) {
            if (layer instanceof BaseLayer && ((BaseLayer) layer).enabled) {
                ((BaseLayer) layer).draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a tool has the photo (the layers can't be operated), the touch is the tool's
        // stroke on the layer in its edit mode (the mosaic, blur and skin smooth brushes).
        for (Object layer : layers) {
            if (!canOperate && layer instanceof BaseLayer && ((BaseLayer) layer).onTouch(event)) {
                invalidate();
                return true;
            }
        }
        boolean tap = canOperate && tapDetector.onTouchEvent(event);
        if (canOperate && currentLayer != null && currentLayer.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        return tap || super.onTouchEvent(event);
    }
}
