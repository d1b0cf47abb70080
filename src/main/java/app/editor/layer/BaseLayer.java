/*
 * Base class for the editor's layers. It keeps the rect the view lays the layer out in and the
 * matrix from its last transform, and gives default answers for drawing, layout, identity, content
 * and touch calls that do nothing or decline. Many calls only forward to one core method
 * (setBounds, getType, getSource, setContent, setAlphaValue, onGestureInput, onTouchUp), so a
 * subclass that overrides the core method changes every call that forwards to it. Redraw requests
 * go through refresh to the LayerContext and are dropped when there is none.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;

import app.editor2.LayerContext;
import app.media.pipeline.FilterResult;
import gesture.GestureInput;

/**
 * A layer of the photo editor's view: its bounds in the view, its id, whether it is enabled and
 * can be faded, and the drawing, layout and touch calls the view makes on it. A layer redraws
 * through its LayerContext; each kind of layer overrides the calls it answers.
 */
public abstract class BaseLayer {
    public final Context context;
    public final LayerContext layerContext;
    public final RectF bounds = new RectF();
    /**
     * layerBounds and layerRect refer to the same RectF object as bounds, not copies, so a change
     * made through any of the three names shows in all of them.
     */
    public final RectF layerBounds = bounds;
    public final RectF layerRect = bounds;
    /**
     * Written only by applyTransform here, and left as identity until that is called.
     */
    public final Matrix layerMatrix = new Matrix();
    public int layerId;
    public boolean enabled = true;
    public boolean mHasOpacity;
    public boolean busy;

    public BaseLayer(Context context, LayerContext layerContext) {
        this.context = context;
        this.layerContext = layerContext;
    }

    /** Asks the editor view to draw again. */
    public void refresh() {
        // A layer built without a LayerContext can still be drawn, but its refresh and
        // requestRedraw calls have no effect.
        if (layerContext != null) layerContext.invalidateView();
    }

    public void requestRedraw() {
        refresh();
    }

    public void draw(Canvas canvas) {
    }

    public void release() {
    }

    public void onReset() {
    }

    public void serialize(JsonWriter jsonWriter) throws IOException {
    }

    // Layout: the view hands the layer its rect; the layer keeps it as its bounds.

    public boolean setBounds(RectF viewRect, RectF cropRect, RectF gridRect, boolean fit) {
        // Only viewRect is used here, and the values are copied, so later changes to the caller's
        // rect do not move the layer. The crop rect, grid rect and fit flag are ignored, and the
        // result is always true.
        bounds.set(viewRect);
        return true;
    }

    /**
     * applyBounds, layoutBounds and onTransformStart all end in setBounds, so a subclass that
     * overrides setBounds changes all three.
     */
    public boolean applyBounds(RectF viewRect, RectF cropRect, RectF gridRect, boolean fit) {
        return setBounds(viewRect, cropRect, gridRect, fit);
    }

    public boolean layoutBounds(RectF viewRect, RectF cropRect, RectF gridRect, boolean fit) {
        return setBounds(viewRect, cropRect, gridRect, fit);
    }

    public boolean onTransformStart(RectF viewRect, RectF cropRect, RectF gridRect, boolean fit) {
        return setBounds(viewRect, cropRect, gridRect, fit);
    }

    public boolean applyTransform(float width, float height, Matrix matrix, boolean allowParamUpdate) {
        // The bounds move to the origin. For example, width 1080 and height 720 give bounds (0, 0,
        // 1080, 720) whatever left and top the layer had. The matrix values are copied into
        // layerMatrix.
        bounds.set(0f, 0f, width, height);
        layerMatrix.set(matrix);
        return true;
    }

    // What the layer is

    public int getType() {
        return 0;
    }

    public int getLayerType() {
        // getLayerType and getLayerKind follow any override of getType, and all three give 0 by
        // default.
        return getType();
    }

    public int getLayerKind() {
        return getType();
    }

    public int getLayerId() {
        return layerId;
    }

    public int getLayerFlags() {
        return 0;
    }

    public int getZIndex() {
        return 0;
    }

    public int getNameRes() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public FilterResult getSource() {
        return null;
    }

    public FilterResult getOverlay() {
        // Unless a subclass overrides it, the overlay is the same as the source, which is null by
        // default.
        return getSource();
    }

    // Content and opacity

    public void setContent(Object content) {
    }

    public void setImageSource(Object source) {
        setContent(source);
    }

    public void setAlphaValue(int alpha) {
    }

    public void setOpacity(int alpha) {
        setAlphaValue(alpha);
    }

    // Touch: the view passes its events on; a layer that takes one returns true.

    public boolean onGestureInput(GestureInput input) {
        return false;
    }

    public boolean handleEvent(GestureInput input) {
        return onGestureInput(input);
    }

    public boolean onSpecialEvent(GestureInput input) {
        return onGestureInput(input);
    }

    public boolean onTouchDown(float x, float y, Matrix matrix, boolean forceUpdate) {
        return false;
    }

    public void onTouchStart(MotionEvent event) {
    }

    public void onTouchMove(MotionEvent event) {
    }

    public void onMotionEvent(MotionEvent event) {
    }

    public void onTouchCancel(MotionEvent event) {
    }

    public boolean onTouchUp(MotionEvent event) {
        return false;
    }

    public boolean onTouchEnd(MotionEvent event) {
        // Whatever onTouchUp returns is also the result of onTouchEnd.
        return onTouchUp(event);
    }

    public boolean onTouch(MotionEvent event) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean onDown(MotionEvent event) {
        return false;
    }

    public void onShowPress(MotionEvent event) {
    }

    public void onLongPress(MotionEvent event) {
    }

    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onFlingEvent(MotionEvent event) {
        return false;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
