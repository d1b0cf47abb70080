/*
 * Shows a photo scaled to fit and centred in the view, with the user's zoom and drag applied on
 * top, and turns each finished touch stroke into a CutoutData step in the photo's own pixel
 * coordinates. Steps go through applyStep and removeStep: lasso steps join lassoPaths and start a
 * CutoutTask, while erase and repair steps rebuild the repair overlay from every step in order.
 * onDraw draws one layer holding the shown bitmap, the erase strokes cleared from it and the
 * overlay. Undo and redo move steps between two stacks, and a new stroke empties the redo stack.
 * Touches are refused while isProcessing is set, so strokes can't pile up behind a running lasso
 * task.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.cutout.model.CutoutData;

import java.util.ArrayList;
import java.util.List;

import imaging.BitmapBounds;
import listener.CutoutStateListener;

/**
 * The cutout tool's canvas. It shows the photo fitted to the view and takes the finger's strokes in
 * the photo's coordinates: operate mode 0 draws lasso outlines (the photo is cut to their inside by
 * CutoutTask mode 1), 1 erases and 3 repairs with a brush of the paint size, drawn the offset above
 * the finger. Steps can be undone and redone; CutoutTask mode 0 renders and exports the cutout.
 */
public class EditorCutoutView extends View {
    public CutoutStateListener cutoutStateListener;
    public Bitmap sourceBitmap;
    /**
     * The bitmap exactly as handed to setBitmap, kept even when sourceBitmap had to be a mutable
     * copy of it.
     */
    public Bitmap originBitmap;
    public Bitmap tempBitmap;
    /**
     * When set, onDraw shows it in place of the AI mask and the photo; removeStep recycles it and
     * sets it to null.
     */
    public Bitmap lassoBitmap;
    public Bitmap maskBitmap;
    public Bitmap resultBitmap;
    public Bitmap extractBitmap;
    /**
     * Source-sized bitmap that holds the repair strokes; it stays null until a repair step exists.
     */
    public Bitmap overlayBitmap;
    public BitmapDrawable bgDrawable;
    public boolean useTempBitmap;
    public boolean lassoPending;
    public boolean isProcessing;
    public boolean isExtracting;
    public boolean isReady;
    public boolean isEdited;
    public boolean needInit = true;
    public int processResult;
    public int taskState;
    public int extractMethod = 4;
    public int extractWidth;
    public int extractHeight;
    public int operateMode;
    public int stepIndex;
    public int shapePosition;
    public int shapeTitlePosition;
    public String exportTarget;
    public String exportResult;
    public final List<CutoutData> cutoutDataList = new ArrayList<>();
    public final List<Path> lassoPaths = new ArrayList<>();
    public final List<CutoutData> undoList = new ArrayList<>();
    public final List<CutoutData> redoList = new ArrayList<>();
    public final Path erasePath = new Path();
    public final Path repairPath = new Path();
    /**
     * The user's zoom and drag, applied after the fit in displayMatrix.
     */
    public final Matrix drawMatrix = new Matrix();
    public final Matrix bitmapMatrix = new Matrix();
    public final Matrix overlayMatrix = new Matrix();
    /**
     * CLEAR transfer mode: each erase stroke drawn with it punches transparent pixels into
     * whatever is under it in the current layer.
     */
    public final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Canvas renderCanvas;
    public Path currentPath;
    public float bitmapRadio;
    public float paintSize = 25f;
    public float offset;
    public int gradientWidth;
    public boolean showPoint;
    public boolean drawEnabled = true;
    public boolean isSave;
    public float fitScale = 1f;
    public float bitmapLeft;
    public float bitmapTop;
    public float initLeft;
    public float initTop;
    public float dragX;
    public float dragY;
    public float currentScale = 1f;
    public float pointX;
    public float pointY;

    public EditorCutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(3f);
    }

    public void setCutoutViewListener(CutoutStateListener listener) {
        cutoutStateListener = listener;
    }

    public void setBitmapRadio(float radio) {
        bitmapRadio = radio;
    }

    /** Takes the photo to cut out; the view is ready once it has one. */
    public void setBitmap(Bitmap bitmap) {
        // A null photo is ignored, so the view stays not ready and its touches stay refused.
        if (bitmap == null) return;
        // Pixels are written into this bitmap later, so an immutable input is copied as ARGB_8888.
        sourceBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        originBitmap = bitmap;
        extractWidth = sourceBitmap.getWidth();
        extractHeight = sourceBitmap.getHeight();
        isReady = true;
        // The new photo may have other dimensions, so the fit is redone on the next draw.
        needInit = true;
        if (cutoutStateListener != null) cutoutStateListener.onCutoutLoaded(true);
        invalidate();
    }

    /** The AI mask to start from; null starts from the whole photo. */
    public void setCutoutParameter(Bitmap mask) {
        tempBitmap = mask;
        useTempBitmap = mask != null;
        invalidate();
    }

    public void setUseAi(boolean useAi) {
        // AI mode can only turn on when a mask is held; otherwise onDraw keeps showing the photo.
        useTempBitmap = useAi && tempBitmap != null;
        lassoPending = false;
        invalidate();
    }

    public void setSaveType(int type) {
        extractMethod = type;
    }

    public void setSaveName(String name) {
        exportTarget = name;
    }

    public void setSave(boolean save) {
        isSave = save;
        isExtracting = save;
    }

    /** A save has been handed on: the next run starts unsaved, the background drawn or cleared. */
    public void finishSave(String path, boolean clearBackground) {
        exportResult = path;
        setSave(false);
        updateBackground(null, clearBackground);
    }

    public void updateBackground(BitmapDrawable drawable, boolean clear) {
        // A null drawable replaces the background only when clear is true, so finishSave(path,
        // false) keeps the current backdrop.
        if (drawable != null || clear) bgDrawable = drawable;
        invalidate();
    }

    public void setPaintSize(float size) {
        paintSize = size;
    }

    public void setDrawMode(boolean enabled) {
        drawEnabled = enabled;
    }

    public void setOperateMode(int mode) {
        operateMode = mode;
    }

    public void setOffset(float value) {
        offset = value;
        invalidate();
    }

    public void setGradientWidth(int width) {
        gradientWidth = width;
    }

    public void setShowPoint(boolean show) {
        showPoint = show;
        if (show) {
            // The brush preview starts at the view's centre, in view coordinates, until a touch
            // moves it.
            pointX = getWidth() / 2f;
            pointY = getHeight() / 2f;
        }
    }

    public void setShapePosition(int position) {
        shapePosition = position;
    }

    public void setShapeTitlePosition(int position) {
        shapeTitlePosition = position;
    }

    public void setScale(float scale) {
        currentScale = scale;
        // setScale replaces the whole matrix, scaling about the view centre and then re-applying
        // the stored drag, so any earlier zoom is dropped rather than multiplied.
        drawMatrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        drawMatrix.postTranslate(dragX, dragY);
        invalidate();
    }

    /** Drops every step, the lasso result and the repairs; the photo stays. */
    public void resetCanvas() {
        cutoutDataList.clear();
        lassoPaths.clear();
        // The lasso result is recycled before it is dropped, so any outside reference to it
        // becomes unusable.
        if (lassoBitmap != null && !lassoBitmap.isRecycled()) lassoBitmap.recycle();
        lassoBitmap = null;
        overlayBitmap = null;
        undoList.clear();
        redoList.clear();
        stepIndex = 0;
        notifyNavState();
    }

    public static int getPathCount(EditorCutoutView view) {
        return view.lassoPaths.size();
    }

    /** Kind 1: the last lasso outline filled; kind 2: the inside shared by the ones before it. */
    public Bitmap createMaskBitmap(int kind) {
        Bitmap mask = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int count = lassoPaths.size();
        // Needs at least one lasso path; with none, get(count - 1) throws.
        Path area = new Path(lassoPaths.get(count - 1));
        if (kind == 2) {
            area = new Path(lassoPaths.get(0));
            // The loop stops before the last path, so kind 2 with three paths intersects only
            // paths 0 and 1; with one path it is just path 0.
            for (int i = 1; i < count - 1; i++) area.op(lassoPaths.get(i), Path.Op.INTERSECT);
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.WHITE);
        new Canvas(mask).drawPath(area, fill);
        return mask;
    }

    /** Keeps the pixels of source where mask is drawn, writing them into mask; 1 when done. */
    public int nativeLasso(Bitmap source, Bitmap mask, int width, int height) {
        int[] src = new int[width * height];
        int[] dst = new int[width * height];
        source.getPixels(src, 0, width, 0, 0, width, height);
        mask.getPixels(dst, 0, width, 0, 0, width, height);
        // Any non-zero mask alpha copies the full source pixel, so a half-transparent anti-aliased
        // edge in the mask comes out fully opaque; for example, mask alpha 128 gives the source
        // pixel unchanged.
        for (int i = 0; i < dst.length; i++) dst[i] = Color.alpha(dst[i]) == 0 ? 0 : src[i];
        // Writes the result back into mask, so mask must be mutable and both bitmaps at least
        // width by height.
        mask.setPixels(dst, 0, width, 0, 0, width, height);
        return 1;
    }

    /** Cuts the photo to the AI mask held in mask, in place; 0 when there is no mask. */
    public int nativeApplyAiMask(Bitmap source, Bitmap mask, int width, int height) {
        if (mask == null || !mask.isMutable()) return 0;
        return nativeLasso(source, mask, width, height);
    }

    public int saveCanvasLayer(Canvas canvas) {
        // The returned save count is what restoreToCount needs to composite the layer.
        return canvas.saveLayer(null, null);
    }

    public Bitmap cropToContent(Bitmap bitmap) {
        RectF r = BitmapBounds.contentBounds(bitmap);
        // An empty content rect means nothing was found to crop to, and the input bitmap is
        // returned unchanged.
        if (r.isEmpty()) return bitmap;
        // The float bounds are truncated by the int casts, so fractional edges round toward the
        // top-left.
        return Bitmap.createBitmap(bitmap, (int) r.left, (int) r.top, (int) r.width(), (int) r.height());
    }

    /** The uncropped cutout, kept as the view's result. */
    public static Bitmap createCutoutBitmap(EditorCutoutView view, Bitmap bitmap) {
        view.resultBitmap = bitmap;
        return bitmap;
    }

    public int undo() {
        if (!undoList.isEmpty()) {
            // Takes the newest step; for example, after strokes A and B, undo moves B to redo and
            // leaves A applied.
            CutoutData step = undoList.remove(undoList.size() - 1);
            redoList.add(step);
            removeStep(step);
            stepIndex--;
        }
        return notifyNavState();
    }

    public int redo() {
        if (!redoList.isEmpty()) {
            CutoutData step = redoList.remove(redoList.size() - 1);
            undoList.add(step);
            applyStep(step);
            stepIndex++;
        }
        return notifyNavState();
    }

    /** 1 only redo, 2 only undo, 3 neither, 0 both; told to the listener too. */
    public int notifyNavState() {
        // For example, after one stroke undo holds 1 step and redo is empty, giving 2; after
        // undoing it, 1.
        int state = undoList.isEmpty() ? (redoList.isEmpty() ? 3 : 1) : (redoList.isEmpty() ? 2 : 0);
        if (cutoutStateListener != null) cutoutStateListener.updateNavState(state);
        invalidate();
        return state;
    }

    public void applyStep(CutoutData step) {
        cutoutDataList.add(step);
        // Mode 2 is a lasso, as onTouchEvent maps operate mode 0.
        if (step.drawMode == 2) {
            lassoPaths.add(step.path);
            lassoPending = true;
            runLasso();
        } else {
            rebuildOverlay();
        }
    }

    public void removeStep(CutoutData step) {
        cutoutDataList.remove(step);
        if (step.drawMode == 2) {
            lassoPaths.remove(step.path);
            // The old lasso result no longer matches the remaining paths, so onDraw falls back to
            // the AI mask or the photo until a new result is set.
            if (lassoBitmap != null && !lassoBitmap.isRecycled()) lassoBitmap.recycle();
            lassoBitmap = null;
            // With no outlines left, nothing is pending and runLasso starts no task.
            lassoPending = !lassoPaths.isEmpty();
            runLasso();
        } else {
            rebuildOverlay();
        }
    }

    public void runLasso() {
        // The isProcessing check keeps a second CutoutTask from starting while one is running.
        if (lassoPending && !isProcessing) {
            isProcessing = true;
            new CutoutTask(this, 1).execute();
        }
    }

    /** The repair strokes painted with the photo's own pixels, drawn over the cutout. */
    public void rebuildOverlay() {
        // Everything is rebuilt from cutoutDataList, so undoing a repair or erase only needs this
        // one call.
        erasePath.reset();
        repairPath.reset();
        overlayBitmap = null;
        Paint repair = new Paint(Paint.ANTI_ALIAS_FLAG);
        repair.setStyle(Paint.Style.STROKE);
        repair.setStrokeCap(Paint.Cap.ROUND);
        // The shader samples sourceBitmap at the path's photo coordinates, so a repair stroke puts
        // back the original pixels at exactly those positions.
        repair.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        for (CutoutData data : cutoutDataList) {
            if (data.drawMode == 1) {
                erasePath.addPath(data.path);
                // An erase clears the overlay only when a repair was drawn before it, so erasing
                // removes earlier repairs but not later ones.
                if (overlayBitmap != null) {
                    pathPaint.setStrokeWidth(data.strokeWidth);
                    new Canvas(overlayBitmap).drawPath(data.path, pathPaint);
                }
            }
            if (data.drawMode != 0) continue;
            repairPath.addPath(data.path);
            // The overlay is made at the photo's size so it lines up with the photo under
            // displayMatrix.
            if (overlayBitmap == null) overlayBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            repair.setStrokeWidth(data.strokeWidth);
            new Canvas(overlayBitmap).drawPath(data.path, repair);
        }
    }

    public Matrix displayMatrix() {
        Matrix m = new Matrix();
        // Maps photo pixels to view pixels: fit scale, then centring offset, then the user's zoom
        // and drag.
        m.setScale(fitScale, fitScale);
        m.postTranslate(bitmapLeft, bitmapTop);
        m.postConcat(drawMatrix);
        return m;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needInit = true;
    }

    public void fitBitmap() {
        // With no photo or no size yet, needInit stays true, so the fit is tried again on the next
        // draw.
        if (sourceBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // For example, a 1080×1920 view and a 2160×2160 photo give min(0.5, 0.889) = 0.5, initLeft
        // 0 and initTop (1920 − 1080) / 2 = 420.
        fitScale = Math.min(getWidth() * 1f / sourceBitmap.getWidth(), getHeight() * 1f / sourceBitmap.getHeight());
        initLeft = (getWidth() - sourceBitmap.getWidth() * fitScale) / 2;
        initTop = (getHeight() - sourceBitmap.getHeight() * fitScale) / 2;
        // Refitting also resets the photo's position to centred.
        bitmapLeft = initLeft;
        bitmapTop = initTop;
        needInit = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The backdrop is drawn before the saved layer, so erase strokes inside the layer reveal
        // it instead of clearing it.
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, getWidth(), getHeight());
            bgDrawable.draw(canvas);
        }
        if (sourceBitmap == null || sourceBitmap.isRecycled()) return;
        if (needInit) fitBitmap();
        Matrix m = displayMatrix();
        // Priority: lasso result, then the AI mask when enabled, then the plain photo.
        Bitmap shown = lassoBitmap != null ? lassoBitmap : useTempBitmap && tempBitmap != null ? tempBitmap : sourceBitmap;
        int count = canvas.saveLayer(null, null);
        canvas.drawBitmap(shown, m, bitmapPaint);
        canvas.save();
        // Erase paths and their stroke widths are in photo pixels, so the canvas takes the
        // photo-to-view matrix before drawing them.
        canvas.concat(m);
        for (CutoutData data : cutoutDataList) {
            if (data.drawMode == 1) {
                pathPaint.setStrokeWidth(data.strokeWidth);
                canvas.drawPath(data.path, pathPaint);
            }
        }
        canvas.restore();
        // Drawn after the erase strokes, so a repair shows even where an erase cleared the photo.
        if (overlayBitmap != null) canvas.drawBitmap(overlayBitmap, m, overlayPaint);
        canvas.restoreToCount(count);
        if (currentPath != null) {
            canvas.save();
            canvas.concat(m);
            // The live outline is drawn outside the layer with the white line paint, so it is
            // never cleared, and under the matrix its 3-pixel stroke scales with the zoom.
            canvas.drawPath(currentPath, linePaint);
            canvas.restore();
        }
        // The brush ring is in view coordinates, with the brush's on-screen diameter.
        if (showPoint) canvas.drawCircle(pointX, pointY, paintSize / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view receives none of the rest of the
        // gesture.
        if (!isReady || !drawEnabled || operateMode == 2 || isProcessing) return false;
        // The stroke point is the finger's y plus offset, mapped back through the inverse display
        // matrix into photo pixels.
        float[] p = {event.getX(), event.getY() + offset};
        Matrix inverse = new Matrix();
        displayMatrix().invert(inverse);
        inverse.mapPoints(p);
        pointX = event.getX();
        pointY = event.getY() + offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) currentPath.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(p[0], p[1]);
                    // The stroke width is stored in photo pixels so it shows at paintSize on
                    // screen: for example, paintSize 25 with fitScale 0.5 and zoom 1 gives 50.
                    float scale = fitScale * currentScale;
                    // Operate mode 0 becomes lasso step 2, 1 becomes erase step 1, and any other
                    // mode becomes repair step 0.
                    int mode = operateMode == 0 ? 2 : operateMode == 1 ? 1 : 0;
                    // A lasso outline is closed so it fills as an area in createMaskBitmap.
                    if (mode == 2) currentPath.close();
                    CutoutData step = new CutoutData(currentPath, mode, paintSize / scale, Math.max(gradientWidth, 1));
                    currentPath = null;
                    undoList.add(step);
                    // A new step makes the undone steps unreachable, so redo is emptied before the
                    // step is applied.
                    redoList.clear();
                    stepIndex++;
                    isEdited = true;
                    applyStep(step);
                    notifyNavState();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
