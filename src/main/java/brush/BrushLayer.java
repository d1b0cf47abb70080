/*
 * Records finger or stylus gestures as strokes of many kinds (freehand, dashed, blurred halo,
 * outlined, variable-width brush and pencil, image stamps, text along a path, rectangle, circle,
 * arrow, line and eraser), keeps them in a list, replays them onto a canvas and saves them to
 * JSON. onTouchEvent grows live path buffers and point lists while a finger moves, and on release
 * packs the gesture into a BrushStroke appended to strokes and strokeHistory. draw first replays
 * each stored stroke from its own saved values, then previews the gesture in progress from the
 * live buffers and current brush fields. Touch positions are scaled into base-rect space by
 * factors that updateBounds derives, and the running minX..maxY bounds feed getDirtyRect.
 * beginDraw must run before draw on the same canvas, and a colour-pick mode reuses gestures to
 * sample sampleBitmap instead of drawing.
 */
package brush;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import androidx.work.impl.model.f;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.fenvaro.lib.photos.editor.brush.BrushPathBuffer;
import com.fenvaro.lib.photos.editor.brush.TouchSample;
import com.fenvaro.lib.photos.editor.view.DoodleToolFragment;

import com.facebook.appevents.j_2;

import app.model.CropState;

import app.editor2.EditorActivityRef;

import app.editor.ReadContext;
import app.editor.ReadResult;

import element.BaseElement;
import element.BrushPath;

import app.image.holder.BrushPoint;
import app.image.holder.BrushStroke;

import app.editor.layer.EditorHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the strokes of one doodle layer plus the paints, buffers and scratch state of the current
 * gesture; the fields are shared, so drawRectStroke and drawCircleStroke also write rectBounds,
 * circleCoords and circleRadius, which the release branch of onTouchEvent later reads.
 */
public final class BrushLayer extends BaseElement {
    /**
     * Shape types held in brushType and stored on each BrushStroke; draw and onTouchEvent switch
     * on them, and the arrow (1) and straight line (2) types appear as bare numbers.
     */
    private static final int STROKE_TYPE_GLOW = 9;
    private static final int STROKE_TYPE_OUTLINE = 10;
    private static final int STROKE_TYPE_MAGIC = 11;
    private static final int STROKE_TYPE_ERASER = 12;
    private static final int STROKE_TYPE_PENCIL = 8;
    private static final int STROKE_TYPE_BRUSH = 7;
    private static final int STROKE_TYPE_DASH = 6;
    private static final int STROKE_TYPE_TEXT = 5;
    private static final int STROKE_TYPE_CIRCLE = 4;
    private static final int STROKE_TYPE_RECT = 3;
    private static final int STROKE_TYPE_FREEHAND = 0;

    public final Paint eraserPaint;
    public EditorActivityRef editorRef;
    /**
     * Save count returned by saveLayer in beginDraw; draw restores to it, so it must come from the
     * same canvas pass.
     */
    public int savedLayer;
    /**
     * Stamp image sets indexed by magic position: indexes 0 to 4 hold empty arrays, and 5 to 10
     * hold 6, 9, 5, 3, 4 and 9 images.
     */
    public final Drawable[][] magicDrawableSets;
    /**
     * Live path buffers extended by the gesture in progress; on release each path type hands
     * currentPath to the stroke and resets its own buffer, while pathDefault is shared by
     * rectangle, circle, arrow, line and text and is reset by the drawing helpers.
     */
    public final BrushPathBuffer pathDefault;
    public final Paint dashPaint;
    public final Paint linePaint;
    public final BrushPathBuffer pathLine;
    public final Paint glowPaint;
    public final BrushPathBuffer pathGlow;
    public final Paint glowInnerPaint;
    public final BrushPathBuffer pathStroke;
    public final Paint strokeOuterPaint;
    public final Paint strokePaint;
    public final BrushPathBuffer pathEraser;
    public final Paint cursorPaint;
    public final Paint crosshairPaint;
    public final Paint bitmapPaint;
    /**
     * Solid-colour bitmap that pencil dabs draw from, its srcRect scaled into dstRect for each
     * dab.
     */
    public final Bitmap brushBitmap;
    /**
     * Reference width for brush and pencil points: 60 until setBrushSize sets it to 1.2 times the
     * size, e.g. size 10 gives 12.
     */
    public double baseWidth;
    public double lastWidth;
    public final Paint fillPaint;
    /**
     * Fixed state codes; modeSecond (2) is the one the release branch passes to onStateChanged
     * after committing a stroke.
     */
    public final int modeFirst;
    public final int modeSecond;
    public final int modeThird;
    public final BrushPathBuffer pathDash;
    public final Paint lineHighlightPaint;
    /**
     * Shared by glowPaint and eraserPaint, so both the halo and the eraser edge are blurred with a
     * 10 px NORMAL radius.
     */
    public final BlurMaskFilter blurFilter;

    public BrushLayer(EditorHost editorHost, int layerId) {
        super(editorHost);
        // A copy of the default rect, so updateBounds can overwrite baseRect without changing
        // CropState.DEFAULT_RECT itself.
        baseRect = new RectF(CropState.DEFAULT_RECT);
        lastLineX = 0f;
        lastLineY = 0f;
        brushColor = -65536;
        brushSize = 10;
        touchSlop = 0;
        // Both lists receive the same BrushStroke objects on release and on load; onTouchEvent
        // rebuilds strokeHistory from strokes whenever their sizes differ.
        strokes = new ArrayList<>();
        strokeHistory = new ArrayList<>();
        currentStroke = new BrushStroke();
        // Holds centre x, centre y, end x and end y of the latest circle, written by
        // drawCircleStroke.
        circleCoords = new float[4];
        rectBounds = new RectF();
        textSize = 35;
        dashLength = 20f;
        textCharWidth = 20f;
        magicPosition = 0;
        magicScale = 1.0f;
        originRect = new RectF();
        moved = false;
        drawingStarted = false;
        currentPath = null;
        brushType = STROKE_TYPE_FREEHAND;
        strokeCount = 0;
        prevPoint = new BrushPoint(0f, 0f);
        // The four point fields are filled here because onTouchEvent calls set on them without
        // null checks.
        f smoothing = new f(9, false);
        smoothing.x = new BrushPoint();
        smoothing.y = new BrushPoint();
        smoothing.G = new BrushPoint();
        smoothing.H = new BrushPoint();
        smoother = smoothing;
        srcRect = new Rect();
        dstRect = new RectF();
        brushText = "";
        modeFirst = 1;
        modeSecond = 2;
        modeThird = 3;
        scaleFactorX = 1.0f;
        scaleFactorY = 1.0f;
        touchEnabled = true;
        lastTapTime = 0L;
        minX = 0f;
        minY = 0f;
        maxX = 0f;
        maxY = 0f;
        boundsInitialized = false;
        magicMode = false;
        drawing = false;
        canSave = true;
        circleRadius = 0f;
        pickColorMode = false;
        cursorRadius = 100;
        cursorStroke = 5;
        eraserSize = 5f;
        savedLayer = 0;
        this.setElementType(8);
        this.editable = true;
        this.fillsCanvas = true;
        this.layerId = layerId;
        // stamp drawable sets for the magic brush, indexed by magic position
        Drawable[][] magicSets = new Drawable[11][];

        // Empty arrays rather than null, so a lookup for positions 0 to 4 yields a set of length
        // 0, which drawMagicStamps skips.
        magicSets[0] = new Drawable[0];
        magicSets[1] = new Drawable[0];
        magicSets[2] = new Drawable[0];
        magicSets[3] = new Drawable[0];
        magicSets[4] = new Drawable[0];

        Drawable[] magicSet5 = new Drawable[6];
        magicSets[5] = magicSet5;
        Drawable[] magicSet6 = new Drawable[9];
        magicSets[6] = magicSet6;
        Drawable[] magicSet7 = new Drawable[5];
        magicSets[7] = magicSet7;
        Drawable[] magicSet8 = new Drawable[3];
        magicSets[8] = magicSet8;
        Drawable[] magicSet9 = new Drawable[4];
        magicSets[9] = magicSet9;
        Drawable[] magicSet10 = new Drawable[9];
        magicSets[10] = magicSet10;


        // Sizes come from j_2.h applied to the context; brushSize is replaced before any paint is
        // built, and eraserSize starts at twice it, the same rule setBrushSize applies.
        Context context = editorHost.context;
        cursorRadius = j_2.h(context, 30.0f);
        cursorStroke = j_2.h(context, 2.0f);
        brushSize = j_2.h(context, 5.0f);
        eraserSize = brushSize * 2;
        // Rounds each corner of paths drawn with it using a 200 px radius, smoothing the straight
        // lineTo segments recorded per move event.
        CornerPathEffect corner = new CornerPathEffect(200);

        // initialisation of paints/brush paints //
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePaint.setColor(brushColor);
        linePaint.setStrokeWidth(brushSize);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        Paint.Cap strokeCap3 = Paint.Cap.ROUND;
        linePaint.setStrokeCap(strokeCap3);

        dashPaint = new Paint();
        dashPaint.setColor(brushColor);
        dashPaint.setStrokeWidth(brushSize);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeCap(strokeCap3);
        // setPathEffect holds a single effect, so the dash effect set two lines down is the one in
        // force.
        dashPaint.setPathEffect(corner);
        // Equal on and off lengths from dashLength, e.g. 20 gives 20 px dashes with 20 px gaps,
        // with the pattern offset 10 px by the phase.
        float[] floats = new float[]{dashLength,dashLength};
        dashPaint.setPathEffect(new DashPathEffect(floats, 10f));

        // Halo paint: a blurred stroke 1.5 times the brush width; draw paints it first and
        // glowInnerPaint on top, giving a coloured blur around a core whose colour setBrushColor
        // never changes.
        glowPaint = new Paint();
        Resources resources = context.getResources();
        int brushLayerGlowColor = resources.getColor(2131099987);
        glowPaint.setColor(brushLayerGlowColor);
        float strokeWidth = (float) brushSize * 1.5f;
        glowPaint.setStrokeWidth(strokeWidth);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setAntiAlias(true);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(strokeCap3);
        glowPaint.setPathEffect(corner);
        float brushLayerGlowRadius = 10f;
        blurFilter = new BlurMaskFilter(brushLayerGlowRadius, BlurMaskFilter.Blur.NORMAL);
        glowPaint.setMaskFilter(blurFilter);

        glowInnerPaint = new Paint();
        glowInnerPaint.setColor(-1);
        glowInnerPaint.setStrokeWidth((float) brushSize);
        glowInnerPaint.setStyle(Paint.Style.STROKE);
        glowInnerPaint.setAntiAlias(true);
        glowInnerPaint.setStrokeJoin(Paint.Join.ROUND);
        glowInnerPaint.setStrokeCap(strokeCap3);
        glowInnerPaint.setPathEffect(corner);
        // Fixed-colour paint 5 px wider than the brush, drawn under strokePaint by
        // drawStrokeOutline to form a 2.5 px rim on each side.
        int strokeOuterColor = -16777216;
        strokeOuterPaint = new Paint();
        strokeOuterPaint.setColor(strokeOuterColor);
        float strokeOuterWidth = (float) (brushSize + 5);
        strokeOuterPaint.setStrokeWidth(strokeOuterWidth);
        strokeOuterPaint.setStyle(Paint.Style.STROKE);
        strokeOuterPaint.setAntiAlias(true);
        strokeOuterPaint.setStrokeJoin(Paint.Join.ROUND);
        strokeOuterPaint.setStrokeCap(strokeCap3);
        strokeOuterPaint.setPathEffect(corner);

        strokePaint = new Paint();
        strokePaint.setColor(brushColor);
        strokePaint.setStrokeWidth((float) brushSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(strokeCap3);
        strokePaint.setPathEffect(corner);

        // Freehand paint with dither and rounded corners; draw sets its colour and width per
        // stroke before each drawPath.
        lineHighlightPaint = new Paint();
        lineHighlightPaint.setColor(brushColor);
        lineHighlightPaint.setStrokeWidth((float) brushSize);
        lineHighlightPaint.setStyle(Paint.Style.STROKE);
        lineHighlightPaint.setAntiAlias(true);
        lineHighlightPaint.setDither(true);
        lineHighlightPaint.setStrokeJoin(Paint.Join.ROUND);
        lineHighlightPaint.setStrokeCap(strokeCap3);
        lineHighlightPaint.setPathEffect(corner);

        // FILL style, used for the brush type's ovals by drawBrushPoints; its stroke width also
        // chooses the oval spacing in drawBrushStamp.
        fillPaint = new Paint();
        fillPaint.setColor(brushColor);
        fillPaint.setStrokeWidth((float) brushSize);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(strokeCap3);

        // Pencil dab paint; its colour tints brushBitmap in this constructor, and drawBrushStamp
        // overwrites its alpha for every dab.
        bitmapPaint = new Paint();
        Resources resources2 = context.getResources();
        int brushLayerGlowColor2 = resources2.getColor(2131099987);
        bitmapPaint.setColor(brushLayerGlowColor2);
        float strokeWidth2 = (float) brushSize;
        bitmapPaint.setStrokeWidth(strokeWidth2);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(strokeCap3);

        // drawTextChars resets the size and colour of this paint on every call.
        textPaint = new Paint();
        textPaint.setColor(brushColor);
        textPaint.setStrokeWidth((float) brushSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(strokeCap3);
        textPaint.setTextSize((float) textSize);

        // DST_IN keeps the destination in proportion to the source alpha, and this paint's alpha
        // is 0, so pixels under an eraser stroke become transparent, with the blur softening the
        // edge.
        eraserPaint = new Paint();
        PorterDuffXfermode mulXfer = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        eraserPaint.setXfermode(mulXfer);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setAlpha(0);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeWidth(eraserSize);
        eraserPaint.setMaskFilter(blurFilter);

        // Ring drawn around the finger in colour-pick mode; pickColorAt gives it the picked
        // colour.
        cursorPaint = new Paint();
        cursorPaint.setColor(-1);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStrokeWidth(j_2.h(context, 10.0f));

        // Thin cross drawn at the finger in colour-pick mode, centred inside the cursor ring.
        crosshairPaint = new Paint();
        crosshairPaint.setColor(-1);
        crosshairPaint.setStrokeWidth(j_2.h(context, 1.0f));
        crosshairPaint.setStyle(Paint.Style.STROKE);
        crosshairPaint.setStrokeJoin(Paint.Join.ROUND);
        crosshairPaint.setAntiAlias(true);

        // Distance a finger may wander from the down point before onTouchEvent counts the gesture
        // as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        context.getResources().getDimensionPixelSize(2131165475);
        Resources resources6 = context.getResources();
        // The paints above were built with the earlier value and keep it until setBrushColor runs;
        // strokes record brushColor itself, so committed strokes carry this resource colour.
        brushColor = resources6.getColor(2131099934);
        // Default text that text strokes repeat character by character along their points.
        brushText = resources6.getString(2131952127);
        Drawable stamp = context.getDrawable(2131755537);
        // Minimum spacing between magic stamp points, from the intrinsic width of this drawable
        // until setBrushSize recomputes it.
        stampWidth = stamp.getIntrinsicWidth();

        magicSet5[0] = resources6.getDrawable(2131755544);
        magicSet5[1] = resources6.getDrawable(2131755577);
        magicSet5[2] = resources6.getDrawable(2131755543);
        magicSet5[3] = resources6.getDrawable(2131755577);
        magicSet5[4] = resources6.getDrawable(2131755541);
        magicSet5[5] = resources6.getDrawable(2131755577);
        magicSet6[0] = resources6.getDrawable(2131755544);
        magicSet6[1] = resources6.getDrawable(2131755541);
        magicSet6[2] = resources6.getDrawable(2131755545);
        magicSet6[3] = resources6.getDrawable(2131755546);
        magicSet6[4] = resources6.getDrawable(2131755547);
        magicSet6[5] = resources6.getDrawable(2131755548);
        magicSet6[6] = resources6.getDrawable(2131755538);
        magicSet6[7] = resources6.getDrawable(2131755539);
        magicSet6[8] = resources6.getDrawable(2131755540);
        magicSet7[0] = resources6.getDrawable(2131755596);
        magicSet7[1] = resources6.getDrawable(2131755597);
        magicSet7[2] = resources6.getDrawable(2131755598);
        magicSet7[3] = resources6.getDrawable(2131755599);
        magicSet7[4] = resources6.getDrawable(2131755600);
        magicSet8[0] = resources6.getDrawable(2131755561);
        magicSet8[1] = resources6.getDrawable(2131755562);
        magicSet8[2] = resources6.getDrawable(2131755563);
        magicSet9[0] = resources6.getDrawable(2131755578);
        magicSet9[1] = resources6.getDrawable(2131755579);
        magicSet9[2] = resources6.getDrawable(2131755580);
        magicSet9[3] = resources6.getDrawable(2131755581);
        magicSet10[0] = resources6.getDrawable(2131755549);
        magicSet10[1] = resources6.getDrawable(2131755550);
        magicSet10[2] = resources6.getDrawable(2131755551);
        magicSet10[3] = resources6.getDrawable(2131755552);
        magicSet10[4] = resources6.getDrawable(2131755553);
        magicSet10[5] = resources6.getDrawable(2131755554);
        magicSet10[6] = resources6.getDrawable(2131755555);
        magicSet10[7] = resources6.getDrawable(2131755556);
        magicSet10[8] = resources6.getDrawable(2131755557);
        magicDrawableSets = magicSets;

        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        pathDefault = new BrushPathBuffer();
        pathEraser = new BrushPathBuffer();
        pathDash = new BrushPathBuffer();
        pathLine = new BrushPathBuffer();
        pathGlow = new BrushPathBuffer();
        pathStroke = new BrushPathBuffer();

        baseWidth = 60.0;
        Resources brushRes = context.getResources();
        // brushBitmap takes the decoded resource's size but is then filled entirely with the
        // opaque RGB of bitmapPaint's colour, so each pencil dab is a solid square whose
        // transparency comes from the paint alpha.
        Bitmap brushBitmapTmp = BitmapFactory.decodeResource(brushRes, 2131755014);
        brushBitmap = Bitmap.createBitmap(
                brushBitmapTmp.getWidth(),
                brushBitmapTmp.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        int color = Color.rgb(
                Color.red(bitmapPaint.getColor()),
                Color.green(bitmapPaint.getColor()),
                Color.blue(bitmapPaint.getColor())
        );
        brushBitmap.eraseColor(color);
        // Only the top-left quarter is sampled, e.g. a 200 × 200 bitmap gives a 50 × 50 source
        // rect; every pixel has the same colour, so any quarter looks alike.
        srcRect.set(0, 0, brushBitmap.getWidth() / 4, brushBitmap.getHeight() / 4);

        strokeHistory.size();

        this.elementKind = 1;
        this.primaryIcon = hostContext.getDrawable(2131231198);
        this.secondaryIcon = hostContext.getDrawable(2131231186);
        this.outlineEnabled = false;
    }

    /**
     * Packs one MotionEvent into a TouchSample: the position scaled by the single factor given
     * (callers pass scaleFactorX for both axes), the pressure, and the tool type of pointer 0 so
     * callers can tell a stylus from a finger.
     */
    public static TouchSample toTouchSample(MotionEvent event, float scale) {
        float x = event.getX() * scale;
        float y = event.getY() * scale;
        float pressure = event.getPressure();
        int toolType = event.getToolType(0);
        TouchSample touchSample = new TouchSample();
        touchSample.x = x;
        touchSample.y = y;
        touchSample.pressure = pressure;
        touchSample.toolType = toolType;
        return touchSample;
    }

    /**
     * Stamps one image per recorded point, cycling through the set, with the image's top-left
     * corner on the point and its size the intrinsic size times scale; point 0 is never stamped,
     * and a null or empty set draws nothing.
     */
    public static void drawMagicStamps(Canvas magicStampsCanvas, BrushStroke brushStroke, Drawable[] drawables, float scale) {
        if (drawables != null && (drawables.length > 0)) {
            int i;
            for (int i2 = 0; i2 < brushStroke.points.size() - 1; i2 = i) {
                i = i2 + 1;
                float pointX = brushStroke.points.get(i).x;
                float pointY = brushStroke.points.get(i).y;
                int numDrawables = drawables.length;
                // Point i gets image (i - 1) % count, e.g. three images over points 0 to 4 stamp
                // points 1 to 4 with images 0, 1, 2 and 0; the inner loop only finds that index.
                int startIndex = i2 % numDrawables;
                for (int i4 = 0; i4 < numDrawables; i4++) {
                    if (startIndex == i4) {
                        Drawable elem = drawables[i4];
                        elem.setBounds(
                                (int) pointX, (int) pointY,
                                (int) (pointX + (elem.getIntrinsicWidth() * scale)),
                                (int) (pointY + (drawables[i4].getIntrinsicHeight() * scale))
                        );
                        drawables[i4].draw(magicStampsCanvas);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rotates the vector (pointX, pointY) by angle radians with the standard rotation matrix and
     * rescales it to the given length; a zero vector makes len 0 and the result NaN, so callers
     * must pass a nonzero vector, which drawArrow's 50 px minimum ensures.
     */
    public static double[] rotatePoint(float pointX, float pointY, double angle, double length) {
        double rotX = (pointX * Math.cos(angle)) - (pointY * Math.sin(angle));
        double rotY = (pointX * Math.sin(angle)) + (pointY * Math.cos(angle));
        double len = Math.sqrt((rotY * rotY) + (rotX * rotX));
        return new double[]{(rotX / len) * length, (rotY / len) * length};
    }

    public final RectF baseRect;
    /**
     * Display width over base width; scaleFactorX is its inverse.
     */
    public float viewScaleX;
    /**
     * Last point addPointIfMoved accepted; it is not reset between strokes, so the first point of
     * a new magic or text stroke is measured from the previous stroke's last point, or from (0, 0)
     * at first.
     */
    public float lastLineX;
    public float lastLineY;
    public int brushColor;
    public int brushSize;
    public int touchSlop;
    /**
     * Set once a move passes the touch slop; the release branch commits only when it is true, so a
     * tap with no drag records nothing.
     */
    public boolean drawingStarted;
    /**
     * Base-space units per view pixel; every drawing touch coordinate is multiplied by these.
     */
    public float scaleFactorX;
    public float scaleFactorY;
    public ArrayList strokes;
    public ArrayList strokeHistory;
    public final float[] circleCoords;
    public float circleRadius;
    /**
     * Normalised rectangle of the latest rectangle drawn by drawRectStroke; the release branch
     * reads it to grow the bounds.
     */
    public final RectF rectBounds;
    public int textSize;
    public float dashLength;
    /**
     * Width of the last glyph drawTextChars measured, also used as the spacing threshold for text
     * points during moves.
     */
    public float textCharWidth;
    /**
     * Index into magicDrawableSets for the next magic stroke; it must lie from 0 to 10.
     */
    public int magicPosition;
    /**
     * Stamp scale, set to size / 30 by setBrushSize.
     */
    public float magicScale;

    /**
     * Rewritten and returned by getDirtyRect, saved as brushOrigin, and the centre draw mirrors
     * around.
     */
    public final RectF originRect;
    public final Paint textPaint;
    public boolean moved;
    /**
     * BrushPath copy of the gesture, started on down, extended on each move past the slop and
     * handed to the stroke on release for path types.
     */
    public BrushPath currentPath;
    public int brushType;
    /**
     * Size of strokeHistory after the last commit or load; notifyRedraw checks it.
     */
    public int strokeCount;
    /**
     * Previous brush or pencil point, the start of the next segment's distance and width.
     */
    public BrushPoint prevPoint;
    /**
     * Set by the release of a brush or pencil gesture and reused by drawBrushPoints as the running
     * start point that drawBrushStamp reads.
     */
    public BrushPoint currentPoint;
    public float currentX;
    public float currentY;
    public final f smoother;
    public float upX;
    public float upY;
    /**
     * Source area within brushBitmap and the reused destination square for each pencil dab.
     */
    public final Rect srcRect;
    public final RectF dstRect;
    /**
     * Stroke being built; it gathers magic, text, brush and pencil points and is replaced by a
     * fresh BrushStroke once committed.
     */
    public BrushStroke currentStroke;
    public String brushText;
    /**
     * Minimum step between magic stamp points; setBrushSize updates it only when stampDrawables is
     * non-empty.
     */
    public float stampWidth;
    /**
     * Start of the gesture in base space; set to -1 after a commit, which the shape helpers treat
     * as no shape to rebuild.
     */
    public float downX;
    public float downY;
    public boolean touchEnabled;
    /**
     * Time of the previous release; a release within the same millisecond commits nothing.
     */
    public long lastTapTime;
    /**
     * Running bounds of everything drawn; updateBounds seeds minX and minY with the base rect's
     * right and bottom edges while maxX and maxY start at 0, so the first point inside the base
     * rect sets all four.
     */
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public boolean boundsInitialized;
    /**
     * When true, getDirtyRect pads by the largest stamp or stroke size instead of twice brushSize.
     */
    public boolean magicMode;
    public boolean drawing;
    /**
     * Starts true; committing a non-eraser stroke or loading any stroke clears it, and
     * notifyRedraw keeps the layer only once it is false.
     */
    public boolean canSave;
    /**
     * Turns gestures into colour sampling; the release leaves this mode when editorRef is set.
     */
    public boolean pickColorMode;
    public boolean extraFlag;
    public int cursorRadius;
    public int cursorStroke;
    public float eraserSize;
    /**
     * Pixels pickColorAt samples; with no bitmap a pick does nothing.
     */
    public Bitmap sampleBitmap;
    public Drawable[] stampDrawables;

    /**
     * Distance weight (distance × 0.02) of the previous brush or pencil move, mixed 40 % into the
     * next finger width; reset to 0 on each down.
     */
    public double smoothedSpeed;
    /** Edit flags the doodle tool adds (16 while editing, 32 erasing, 8 when the tool closes). */
    public int flags;
    /** The colour the layer's host shows once the canvas is cleared. */
    public int backgroundColor;
    public boolean finished;
    public boolean selected;

    /**
     * Sets the given bits in flags; adding a flag already set changes nothing.
     */
    public final void addFlag(int flag) {
        flags |= flag;
    }

    /** Puts the layer on the board's element list when it is not there yet. */
    public final void attachTo(EditorHost board) {
        // The contains check keeps the layer from being listed twice on the same board.
        if (!board.elements.contains(this)) {
            board.elements.add(this);
        }
    }

    /**
     * Returns early, keeping the layer, when it has strokes, a nonzero strokeCount and canSave
     * false; otherwise it asks the host to remove this element, e.g. a layer whose gestures were
     * all taps or eraser strokes.
     */
    public final void notifyRedraw(EditorHost host) {
        if (strokes != null && strokes.size() > 0 && strokeCount != 0 && !canSave) return;
        if (host != null) {
            host.removeElement(this);
        }
    }

    /**
     * x and y are raw event coordinates, accepted only inside imageRect scaled by scaleFactorX and
     * scaleFactorY, then mapped to bitmap pixels; a qualifying pixel becomes the brush colour and
     * the tool's colour button.
     */
    public final void pickColorAt(float x, float y) {
        if (sampleBitmap != null && x > 0 && x < (imageRect.width() * scaleFactorX) && y > 0 &&
                y < (imageRect.height() * scaleFactorY)) {
            float bitmapWidth = (float) sampleBitmap.getWidth();
            float bitmapHeight = (float) sampleBitmap.getHeight();
            // Divides by display size over bitmap size, e.g. imageRect 540 wide over a 1080 px
            // bitmap gives 0.5, so x = 100 reads column 200.
            float widthRatio = imageRect.width() / bitmapWidth;
            float heightRatio = imageRect.height() / bitmapHeight;
            x /= widthRatio;
            y /= heightRatio;
            // Rejects points past the last column or row after scaling.
            if (x < sampleBitmap.getWidth() && y < sampleBitmap.getHeight()) {
                int pixelColor = sampleBitmap.getPixel((int) x, (int) y);
                int redPart = Color.red(pixelColor);
                int bluePart = Color.blue(pixelColor);
                int greenPart = Color.green(pixelColor);
                // A pixel qualifies only when its alpha and all three channels are nonzero, so a
                // transparent pixel or one with any zero channel, such as pure red, leaves
                // brushColor as it was.
                boolean hasAlpha = Color.alpha(pixelColor) != 0 && redPart != 0 && bluePart != 0 && greenPart != 0;
                if (this.editorRef != null && hasAlpha) {
                    // Color.rgb drops the sampled alpha, so the picked colour is opaque.
                    brushColor = Color.rgb(redPart, greenPart, bluePart);
                    DoodleToolFragment tool = editorRef.host.editToolFragment;
                    if (tool != null) {
                        tool.colorValue = brushColor;
                        tool.colorPickButton.setCircleBackgroundColor(brushColor);
                    }
                }
                // The ring takes brushColor even when nothing was picked, so it keeps showing the
                // current colour.
                cursorPaint.setColor(brushColor);
                requestRedraw();
            }
        }
    }

    @Override
    public final void toggleMirror() {
        if (j_2.E(500)) {
            mirrorState = mirrorState == 0 ? 1 : 0;
            requestRedraw();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (mirrorState == 1) {
            canvas.scale(-1.0f, 1.0f, originRect.centerX(), originRect.centerY());
        } else {
            canvas.scale(1.0f, 1.0f, originRect.centerX(), originRect.centerY());
        }
        // Replay uses each stroke's own colour, size, path and settings, so current brush settings
        // do not change committed strokes; unknown shape types are skipped, and order matters
        // because an eraser stroke clears only strokes before it.
        int strokeIndex = 0;
        while (strokeIndex < strokes.size()) {
            BrushStroke stroke = (BrushStroke) strokes.get(strokeIndex);
            int shapeType = stroke.getShapeType();
            Drawable[][] magicSets = magicDrawableSets;

            switch (shapeType) {
                case STROKE_TYPE_FREEHAND:
                    Path tempPath = stroke.getLinePath();
                    int color = stroke.getColor();
                    int size = stroke.getSize();
                    if (tempPath != null) {
                        lineHighlightPaint.setColor(color);
                        lineHighlightPaint.setStrokeWidth(size);
                        canvas.drawPath(tempPath, lineHighlightPaint);
                    }
                    break;
                // Type 1: an arrow from the stroke's down point to its up point.
                case 1:
                    tempPath = stroke.getPath();
                    drawArrow(
                            canvas,
                            tempPath,
                            stroke.getColor(),
                            stroke.getSize(),
                            stroke.getDownX(),
                            stroke.getDownY(),
                            stroke.getUpX(),
                            stroke.getUpY()
                    );
                    break;
                // Type 2: a straight line between the same two points.
                case 2:
                    tempPath = stroke.getPath();
                    drawLineSegment(
                            canvas,
                            tempPath,
                            stroke.getColor(),
                            stroke.getSize(),
                            stroke.getDownX(),
                            stroke.getDownY(),
                            stroke.getUpX(),
                            stroke.getUpY()
                    );
                    break;
                case STROKE_TYPE_RECT:
                    tempPath = stroke.getPath();
                    drawRectStroke(
                            canvas,
                            tempPath,
                            stroke.getColor(),
                            stroke.getSize(),
                            stroke.getDownX(),
                            stroke.getDownY(),
                            stroke.getUpX(),
                            stroke.getUpY()
                    );
                    break;
                case STROKE_TYPE_CIRCLE:
                    tempPath = stroke.getPath();
                    drawCircleStroke(
                            canvas,
                            tempPath,
                            stroke.getColor(),
                            stroke.getSize(),
                            stroke.getDownX(),
                            stroke.getDownY(),
                            stroke.getUpX(),
                            stroke.getUpY()
                    );
                    break;
                // Text strokes repeat their saved text along their recorded points at their saved
                // text size.
                case STROKE_TYPE_TEXT:
                    String brushText = stroke.getText();
                    List points = stroke.points;
                    drawTextChars(canvas,brushText, points, stroke.getColor(), stroke.getTextSize());
                    break;
                case STROKE_TYPE_DASH:
                    tempPath = stroke.getDashPath();
                    color = stroke.getColor();
                    size = stroke.getSize();
                    // Each dashed stroke keeps its own dash length, so the dash effect is rebuilt
                    // for every stroke.
                    float space = stroke.getDashSpace();
                    dashPaint.setColor(color);
                    dashPaint.setStrokeWidth(size);

                    float[] array = new float[]{space,space};
                    dashPaint.setPathEffect(new DashPathEffect(array,10.0F));
                    canvas.drawPath(tempPath, dashPaint);
                    break;
                // Brush and pencil replay the smoothed hwPoints; drawBrushPoints chooses ovals or
                // bitmap dabs from the type.
                case STROKE_TYPE_BRUSH:
                    drawBrushPoints(canvas, stroke.hwPoints, stroke.getShapeType(), stroke.getColor());
                    break;
                case STROKE_TYPE_PENCIL:
                    drawBrushPoints(canvas, stroke.hwPoints, stroke.getShapeType(), stroke.getColor());
                    break;
                // Blurred halo 1.3 times the stroke size in the stroke colour, then the
                // fixed-colour core at the size on top.
                case STROKE_TYPE_GLOW:
                    tempPath = stroke.getGlowPath();
                    size = stroke.getSize();
                    color = stroke.getColor();
                    glowPaint.setStrokeWidth(1.3f * size);
                    glowPaint.setColor(color);
                    glowInnerPaint.setStrokeWidth(size);
                    canvas.drawPath(tempPath, glowPaint);
                    canvas.drawPath(tempPath, glowInnerPaint);
                    break;
                case STROKE_TYPE_OUTLINE:
                    tempPath = stroke.getStrokePath();
                    color = stroke.getColor();
                    size = stroke.getSize();
                    drawStrokeOutline(canvas, tempPath, color, size);
                    break;
                case STROKE_TYPE_MAGIC:
                    // The stroke's magic position indexes the sets directly, so it must lie from 0
                    // to 10.
                    Drawable[] drawables = magicSets[stroke.getMagicPosition()];
                    drawMagicStamps(canvas, stroke, drawables, stroke.getMagicScale());
                    break;
                case STROKE_TYPE_ERASER:
                    // The eraser path is drawn at the stroke's own width through the DST_IN paint,
                    // clearing what earlier strokes painted in this layer.
                    tempPath = stroke.getEraserPath();
                    eraserPaint.setStrokeWidth(stroke.getEraserSize());
                    canvas.drawPath(tempPath, eraserPaint);
                    break;
            }
            strokeIndex++;
        }

        // Live preview, shown while a drag is past the slop or a colour is being picked; drawing
        // is false between gestures.
        if (drawing) {
            // Colour-pick cursor: a cross of half-length cursorStroke and a ring of radius
            // cursorRadius at the finger.
            if (pickColorMode) {

                canvas.drawLine(
                        currentX - cursorStroke,
                        currentY,
                        currentX + cursorStroke,
                        currentY,
                        crosshairPaint
                );
                canvas.drawLine(
                        currentX,
                        currentY - cursorStroke,
                        currentX,
                        currentY + cursorStroke,
                        crosshairPaint
                );
                canvas.drawCircle(currentX, currentY, cursorRadius, cursorPaint);
            } else {
                Path tempPath;
                int color;
                int size;
                // Same rendering as the replay, fed from the live buffers and current brush
                // fields; shapes run from the down point to the current finger position.
                switch (brushType) {
                    case STROKE_TYPE_FREEHAND:
                        tempPath = pathLine;
                        color = brushColor;
                        size = brushSize;

                        if (tempPath != null) {
                            lineHighlightPaint.setColor(color);
                            lineHighlightPaint.setStrokeWidth(size);
                            canvas.drawPath(tempPath, lineHighlightPaint);
                        }

                        break;
                    case 1:
                        tempPath = pathDefault;
                        drawArrow(
                                canvas,
                                tempPath,
                                brushColor,
                                brushSize,
                                downX,
                                downY,
                                currentX,
                                currentY
                        );
                        break;
                    case 2:
                        tempPath = pathDefault;
                        drawLineSegment(
                                canvas,
                                tempPath,
                                brushColor,
                                brushSize,
                                downX,
                                downY,
                                currentX,
                                currentY
                        );
                        break;
                    case STROKE_TYPE_RECT:
                        tempPath = pathDefault;
                        drawRectStroke(
                                canvas,
                                tempPath,
                                brushColor,
                                brushSize,
                                downX,
                                downY,
                                currentX,
                                currentY
                        );
                        break;
                    case STROKE_TYPE_CIRCLE:
                        tempPath = pathDefault;
                        drawCircleStroke(
                                canvas,
                                tempPath,
                                brushColor,
                                brushSize,
                                downX,
                                downY,
                                currentX,
                                currentY
                        );
                        break;
                    case STROKE_TYPE_TEXT:
                        // drawTextChars also updates textCharWidth here, which the next move uses
                        // as point spacing.
                        String brushText = this.brushText;
                        List pointsList = currentStroke.points;
                        color = brushColor;
                        size = textSize;
                        drawTextChars(canvas, brushText, pointsList, color, size);
                        break;
                    case STROKE_TYPE_DASH:
                        tempPath = pathDash;
                        color = brushColor;
                        size = brushSize;
                        float dashlength = dashLength;
                        float[] dashes = new float[]{dashlength, dashlength};
                        dashPaint.setColor(color);
                        dashPaint.setStrokeWidth(size);
                        dashPaint.setPathEffect(new DashPathEffect(dashes, 10f));
                        canvas.drawPath(tempPath, dashPaint);
                        break;
                    case STROKE_TYPE_BRUSH:
                        List list = currentStroke.hwPoints;
                        int pointsListType = brushType;
                        color = brushColor;
                        drawBrushPoints(canvas, list, pointsListType, color);
                        break;
                    case STROKE_TYPE_PENCIL:
                        List pointList = currentStroke.hwPoints;
                        int pointsListType2 = brushType;
                        color = brushColor;
                        drawBrushPoints(canvas, pointList, pointsListType2, color);
                        break;
                    case STROKE_TYPE_GLOW:
                        tempPath = pathGlow;
                        size = brushSize;
                        color = brushColor;
                        glowPaint.setStrokeWidth(1.3f * (float) size);
                        glowPaint.setColor(color);
                        glowInnerPaint.setStrokeWidth((float) size);
                        canvas.drawPath(tempPath, glowPaint);
                        canvas.drawPath(tempPath, glowInnerPaint);
                        break;
                    case STROKE_TYPE_OUTLINE:
                        tempPath = pathStroke;
                        color = brushColor;
                        size = brushSize;
                        drawStrokeOutline(canvas, tempPath, color, size);
                        break;
                    case STROKE_TYPE_MAGIC:
                        Drawable[] currentDrawables = magicDrawableSets[magicPosition];
                        float scale = magicScale;
                        BrushStroke currentBrushStrokes = currentStroke;
                        Canvas drawableCanvas = canvas;
                        drawMagicStamps(drawableCanvas, currentBrushStrokes, currentDrawables, scale);
                        break;
                    case STROKE_TYPE_ERASER:
                        tempPath = pathEraser;
                        eraserPaint.setStrokeWidth(eraserSize);
                        canvas.drawPath(tempPath, eraserPaint);
                        break;
                    default:
                        break;
                }
            }
        }

        canvas.restoreToCount(savedLayer);
    }

    @Override
    public final void serialize(JsonWriter jsonObj2) throws IOException {
        jsonObj2.beginObject();

        if (strokes != null && strokes.size() > 0) {
            jsonObj2.name("brush_line");
            jsonObj2.beginArray();
            Iterator iterator = strokes.iterator();

            while (iterator.hasNext()) {
                BrushStroke stroke = (BrushStroke) iterator.next();
                stroke.serialize(jsonObj2);
            }

            jsonObj2.endArray();
            jsonObj2.name("brushOrigin");
            jsonObj2.beginArray();
            RectF origin = originRect;
            jsonObj2.value(origin.left);
            jsonObj2.value(origin.top);
            jsonObj2.value(origin.right);
            jsonObj2.value(origin.bottom);
            jsonObj2.endArray();
        }

        super.serialize(jsonObj2);

        jsonObj2.endObject();
    }

    @Override
    public final ReadResult deserialize(JSONObject json, ReadContext context) {
        super.deserialize(json, context);
        ArrayList loaded = new ArrayList<>();
        JSONArray brushLines = json.getJSONArray("brush_line");
        strokes.clear();
        // An absent or empty brush_line leaves the layer with no strokes.
        if (brushLines != null && brushLines.size() > 0) {
            for (int i = 0; i < brushLines.size(); i++) {
                JSONObject strokeJson = brushLines.getJSONObject(i);
                BrushStroke stroke = new BrushStroke();
                stroke.deSerialize_2(strokeJson, context);
                loaded.add(stroke);
            }
        }
        JSONArray origin = json.getJSONArray("brushOrigin");
        // originRect changes only when brushOrigin has exactly four numbers, read in the order
        // serialize writes them.
        if (origin != null && origin.size() == 4) {
            float[] values = new float[4];
            for (int i = 0; i < 4; i++) {
                values[i] = origin.getFloatValue(i);
            }
            originRect.set(values[0], values[1], values[2], values[3]);
        }
        ArrayList currentStrokes = strokes;
        if (currentStrokes == null) {
            strokes = new ArrayList<>();
        } else {
            currentStrokes.clear();
        }
        ArrayList history = strokeHistory;
        if (history != null) {
            history.clear();
        } else {
            strokeHistory = new ArrayList<>();
        }
        strokes.addAll(loaded);
        strokeHistory.addAll(loaded);
        strokeCount = strokeHistory.size();
        // Loading any stroke clears canSave, as committing one by hand does, so notifyRedraw keeps
        // the layer.
        if (!loaded.isEmpty()) {
            canSave = false;
        }
        requestRedraw();
        // Returns null, so callers get no ReadResult from this layer.
        return null;
    }

    @Override
    public final RectF getDirtyRect() {
        float maxStrokeExtent = 0f;

        RectF originDirtyRect = originRect;

        float maxy = this.maxY;

        if (maxy != 0f) {
            float dirtyMaxX = maxX;
            if (dirtyMaxX != 0f) {
                // Default padding is twice the brush size, e.g. size 10 pads 20 on every side.
                float padding = (float) (brushSize * 2);
                // In magic mode the padding follows the largest stroke extent: scale times the
                // first image's width for strokes with a nonzero magic position, else the stroke
                // size; with any stamp it is multiplied by 1.2, otherwise by 2, e.g. scale 0.5 on
                // an 80 px image gives 40 and a padding of 48.
                if (magicMode) {
                    boolean hasStamps = false;
                    Iterator it = strokes.iterator();

                    while (it.hasNext()) {
                        BrushStroke next = (BrushStroke) it.next();

                        Drawable[][] magicSets = magicDrawableSets;
                        float extent;

                        if (next.getMagicPosition() != 0 && magicSets != null) {
                            float drawableWidth = magicSets[next.getMagicPosition()][0].getIntrinsicWidth();
                            extent = next.getMagicScale() * drawableWidth;
                            hasStamps = true;
                        } else {
                            extent = next.getSize();
                        }

                        maxStrokeExtent = Math.max(extent, maxStrokeExtent);
                    }

                    float wSpaceEraser;
                    if (!hasStamps) {
                        wSpaceEraser = 2f;
                    } else {
                        wSpaceEraser = 1.2f;
                    }

                    padding = maxStrokeExtent * wSpaceEraser;
                }

                originDirtyRect.set(
                        minX - padding,
                        minY - padding,
                        maxX + padding,
                        maxY + padding
                );
            }
        }

        return originDirtyRect;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        if (clearOnTap) {
            if (strokes != null && strokeHistory != null) {
                strokes.clear();
                strokeHistory.clear();
            }
        }

        return super.onSingleTapUp(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.touchEnabled) {
            // The copy is what the handlers read, and it is recycled once the switch ends; raw
            // screen positions still come from the caller's event.
            MotionEvent copy = MotionEvent.obtain(event);

            int action = copy.getAction();
            DoodleToolFragment tool;
            f smoother1 = smoother;

            BrushPathBuffer pathEraser = this.pathEraser;
            BrushPathBuffer pathStroke = this.pathStroke;
            BrushPathBuffer pathGlow = this.pathGlow;
            BrushPathBuffer pathLine = this.pathLine;
            BrushPathBuffer pathDash = this.pathDash;
            BrushPathBuffer pathDefault = this.pathDefault;

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    // Sampling starts at once; pickColorAt takes the unscaled coordinates.
                    if (this.pickColorMode) {

                        this.downX = copy.getX() * this.scaleFactorX;
                        this.downY = copy.getY() * this.scaleFactorY;

                        drawing = true;
                        pickColorAt(copy.getX(), copy.getY());
                    } else {
                        // Clears the flags so this gesture draws nothing until it passes the slop.
                        drawingStarted = false;
                        drawing = false;

                        this.downX = copy.getX() * this.scaleFactorX;
                        this.downY = copy.getY() * this.scaleFactorY;

                        int downType = this.brushType;
                        // Rectangles and circles skip this because their extent depends on the
                        // release; the release branch adds their bounds from rectBounds or the
                        // circle.
                        if (downType != STROKE_TYPE_CIRCLE && downType != STROKE_TYPE_RECT) {
                            expandBounds(this.downX, this.downY);
                        }
                        // A new BrushPath per gesture, so each committed stroke gets its own path
                        // object.
                        this.currentPath = new BrushPath(null);

                        int type = this.brushType;
                        // Magic points pass the spacing check from the first point on; text has no
                        // down case here and falls to pathDefault, gathering its points only
                        // during moves.
                        if (type == STROKE_TYPE_MAGIC) {
                            addPointIfMoved(stampWidth, this.downX, this.downY);
                        } else if (type == STROKE_TYPE_DASH) {
                            pathDash.moveTo(this.downX, this.downY);
                        } else if (type == STROKE_TYPE_FREEHAND) {
                            pathLine.moveTo(this.downX, this.downY);
                        } else if (type == STROKE_TYPE_BRUSH || type == STROKE_TYPE_PENCIL) {
                            // Clears both point lists and seeds the first point; a finger starts
                            // at 0.8 of baseWidth, e.g. 48 for the default 60, and a stylus at
                            // pressure times baseWidth.
                            TouchSample touchSample = toTouchSample(copy, this.scaleFactorX);
                            currentStroke.points.clear();
                            currentStroke.hwPoints.clear();
                            BrushPoint currentBrushPoint = new BrushPoint(touchSample.x, touchSample.y);
                            // for a stylus the width follows the pressure
                            if (touchSample.toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                                double lastWidth = touchSample.pressure * this.baseWidth;
                                this.lastWidth = lastWidth;
                                currentBrushPoint.width = (float) lastWidth;
                            } else {
                                double lastWidth = this.baseWidth * 0.8D;
                                this.lastWidth = lastWidth;
                                currentBrushPoint.width = (float) lastWidth;
                            }

                            // Clears the speed carried over from the previous stroke, so the first
                            // move's width does not depend on it.
                            this.smoothedSpeed = 0.0D;
                            currentStroke.points.add(currentBrushPoint);
                            this.prevPoint = currentBrushPoint;
                            requestRedraw();
                        } else if (type == STROKE_TYPE_GLOW) {
                            pathGlow.moveTo(this.downX, this.downY);
                        } else if (type == STROKE_TYPE_OUTLINE) {
                            pathStroke.moveTo(this.downX, this.downY);
                        } else if (type == STROKE_TYPE_ERASER) {
                            pathEraser.moveTo(this.downX, this.downY);
                        } else {
                            pathDefault.moveTo(this.downX, this.downY);
                        }
                        BrushPath path1 = this.currentPath;
                        if (path1 != null) {
                            path1.moveTo(this.downX, this.downY);
                        }
                        // Reports the raw screen position and marks a touch in progress; only a
                        // committed release sets touching back to false.
                        if (this.editorRef != null) {
                            this.editorRef.onTouchAt(event.getRawX(), event.getRawY());
                            this.editorRef.setTouching(true);
                        }
                        // Hides the soft keyboard shown for the tool's text input when a drawing
                        // gesture starts.
                        if ((this.editorRef != null) && ((tool = this.editorRef.host.editToolFragment) != null)
                                && tool.getActivity() != null) {
                            ((InputMethodManager) tool.getActivity().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(tool.textInput.getWindowToken(), 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.pickColorMode) {

                        // Sampling follows the finger only once it leaves the slop around the down
                        // point, and currentX and currentY place the crosshair.
                        currentX = copy.getX() * this.scaleFactorX;
                        currentY = copy.getY() * this.scaleFactorY;
                        moved = Math.abs((int) (this.currentX - this.downX)) > touchSlop || Math.abs((int) (this.currentY - this.downY)) > touchSlop;

                        if (moved) {
                            drawing = true;
                            pickColorAt(copy.getX(), copy.getY());
                        }
                    } else {
                        this.currentX = copy.getX() * this.scaleFactorX;
                        this.currentY = copy.getY() * this.scaleFactorY;
                        // The slop test uses truncated distances from the down point, e.g. with
                        // touchSlop 8 a move of 8.9 px counts as 8 and fails; it is redone on
                        // every move, so moves back inside the slop add nothing.
                        this.moved = Math.abs((int) (this.currentX - this.downX)) > touchSlop || Math.abs((int) (this.currentY - this.downY)) > touchSlop;

                        int type2 = this.brushType;
                        // Bounds grow on every move, even inside the slop.
                        if (type2 != STROKE_TYPE_CIRCLE && type2 != STROKE_TYPE_RECT) {
                            expandBounds(this.currentX, this.currentY);
                        }
                        if (this.moved) {
                            this.drawingStarted = true;
                            this.drawing = true;

                            type2 = this.brushType;
                            if (type2 == STROKE_TYPE_MAGIC) {
                                // Stamp and text points are kept only when far enough from the
                                // last kept point.
                                addPointIfMoved(stampWidth, this.currentX, this.currentY);
                            } else if (type2 == STROKE_TYPE_TEXT) {
                                addPointIfMoved(textCharWidth, this.currentX, this.currentY);
                            } else if (type2 == STROKE_TYPE_DASH) {
                                pathDash.lineTo(this.currentX, this.currentY);
                            } else if (type2 == STROKE_TYPE_FREEHAND) {
                                pathLine.lineTo(this.currentX, this.currentY);
                            } else if (type2 == STROKE_TYPE_BRUSH || type2 == STROKE_TYPE_PENCIL) {
                                TouchSample touchSample = toTouchSample(copy, this.scaleFactorX);
                                BrushPoint nextBrushPoint = new BrushPoint(touchSample.x, touchSample.y);
                                // Distance from the previous accepted point; newWeight scales it
                                // by 0.02, so a 50 px step weighs 1.
                                double distance = Math.hypot((double) (nextBrushPoint.x - this.prevPoint.x), (double) (nextBrushPoint.y - this.prevPoint.y));
                                double newWeight = distance * 0.02F;
                                double width;
                                // The first segment, with fewer than two points, seeds the
                                // smoother fields from prevPoint and the new point and leaves
                                // smoothedSpeed at 0, e.g. a 25 px finger step gives 60 × 3^-0.3 ≈
                                // 43.
                                if (this.currentStroke.points.size() < 2) {
                                    if (touchSample.toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                                        width = this.baseWidth * (double) touchSample.pressure;
                                    } else {
                                        width = this.baseWidth * Math.exp(Math.log(3.0D) * -(newWeight * 0.6D + this.smoothedSpeed * 0.4D));
                                    }
                                    nextBrushPoint.width = (float) width;

                                    // seed the curve between the previous point and the new one
                                    BrushPoint start = this.prevPoint;
                                    ((BrushPoint) smoother1.H).set(start.x, start.y, start.width);
                                    float midX = f.i(start.x, nextBrushPoint.x);
                                    float midY = f.i(start.y, nextBrushPoint.y);
                                    float midWidth = f.i(start.width, nextBrushPoint.width);
                                    ((BrushPoint) smoother1.y).set(midX, midY, midWidth);

                                    ((BrushPoint) smoother1.x).set(f.i(start.x, midX),
                                            f.i(start.y, midY),
                                            f.i(start.width, midWidth)
                                    );
                                    ((BrushPoint) smoother1.G).set(nextBrushPoint.x, nextBrushPoint.y, nextBrushPoint.width);
                                } else {
                                    if (touchSample.toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                                        // The finger width is baseWidth × 3^-(0.6 × newWeight +
                                        // 0.4 × previous speed). Example: 50 px at steady speed
                                        // gives 60 × 1/3 = 20.
                                        width = this.baseWidth * (double) touchSample.pressure;
                                    } else {
                                        width = this.baseWidth * Math.exp(Math.log(3.0D) * -(newWeight * 0.6D + this.smoothedSpeed * 0.4D));
                                    }
                                    // Stored after use, so a finger width mixes the current step
                                    // (60 %) with the previous one (40 %).
                                    this.smoothedSpeed = newWeight;

                                    nextBrushPoint.width = (float) width;
                                    // Later points are passed to smoother1.a instead of re-seeding
                                    // the fields by hand.
                                    smoother1.a(nextBrushPoint);
                                }

                                this.lastWidth = width;
                                currentStroke.points.add(nextBrushPoint);
                                // One sample per 10 px plus one; the cast applies before the
                                // division, e.g. 35 px gives 3 + 1 = 4 samples at 0, 0.25, 0.5 and
                                // 0.75.
                                int steps = (int) distance / 10 + 1;
                                double stepSize = 1.0D / (double) steps;

                                for (double idx = 0; idx < 1.0D; idx += stepSize) {
                                    BrushPoint sample = smoother1.j(idx);
                                    if (this.brushType == STROKE_TYPE_PENCIL) {
                                        // Pencil opacity follows width: width × 255 / baseWidth /
                                        // 2, clamped to 10..255, e.g. width 30 with baseWidth 60
                                        // gives 63.
                                        int alpha = (int) (sample.width * 255.0F / this.baseWidth / 2.0D);
                                        if (alpha < 10) {
                                            alpha = 10;
                                        } else if (alpha > 255) {
                                            alpha = 255;
                                        }

                                        // The alpha goes on a new point copied from the sample,
                                        // not on the sample itself.
                                        BrushPoint alphaSample = new BrushPoint();
                                        alphaSample.x = sample.x;
                                        alphaSample.y = sample.y;
                                        alphaSample.width = sample.width;
                                        alphaSample.alpha = alpha;
                                        sample = alphaSample;
                                    }

                                    currentStroke.hwPoints.add(sample);
                                }

                                this.prevPoint = nextBrushPoint;
                            } else if (type2 == STROKE_TYPE_GLOW) {
                                pathGlow.lineTo(currentX, currentY);
                            } else if (type2 == STROKE_TYPE_OUTLINE) {
                                pathStroke.lineTo(currentX, currentY);
                            } else if (type2 == STROKE_TYPE_ERASER) {
                                pathEraser.lineTo(currentX, currentY);
                            } else {
                                pathDefault.lineTo(currentX, currentY);
                            }

                            // currentPath follows every accepted move whatever the type, ready to
                            // hand over on release.
                            BrushPath currentBrushPathX = this.currentPath;
                            if (currentBrushPathX != null) {
                                currentBrushPathX.lineTo(this.currentX, this.currentY);
                            }
                            if (this.editorRef != null) {
                                this.editorRef.onTouchAt(event.getRawX(), event.getRawY());
                            }
                            this.requestRedraw();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // Ends sampling; pick mode is left only when editorRef is set, and the picker
                    // button icon is reset when the tool had pendingReset set.
                    if (this.pickColorMode) {
                        this.drawing = false;
                        EditorActivityRef editorRef = this.editorRef;

                        if (editorRef != null) {
                            this.pickColorMode = false;
                            DoodleToolFragment activity = editorRef.host.editToolFragment;
                            if (activity != null && activity.pendingReset) {
                                activity.pendingReset = false;
                                activity.colorPickButton.setImageResource(2131232147);
                            }
                        }
                        break;
                    } else {
                        // boundsLength is the time since the previous release in milliseconds; a
                        // zero gap, no current path or a drag that never passed the slop commits
                        // nothing.
                        long boundsLength = System.currentTimeMillis() - this.lastTapTime;

                        this.drawing = false;
                        if (boundsLength > 0L && this.currentPath != null && this.drawingStarted) {
                            this.upX = copy.getX() * this.scaleFactorX;
                            this.upY = copy.getY() * this.scaleFactorY;

                            // Moves the shared buffer's last point to the release position.
                            pathDefault.setLastPoint(this.upX, this.upY);
                            currentStroke.setEraser(false);

                            // Path types hand over currentPath under a tag naming its role and
                            // reset their live buffer, so the next gesture starts empty.
                            int brushType = this.brushType;
                            if (brushType == STROKE_TYPE_DASH) {
                                currentPath.tag = "brush_line_dash_path";
                                currentStroke.setDashPath(currentPath);
                                currentStroke.setDashSpace(dashLength);
                                pathDash.reset();
                            } else if (brushType == STROKE_TYPE_FREEHAND) {
                                currentPath.tag = "brush_line_line_path";
                                currentStroke.setLinePath(currentPath);
                                pathLine.reset();
                            } else if (brushType == STROKE_TYPE_BRUSH || brushType == STROKE_TYPE_PENCIL) {
                                TouchSample touchSample = toTouchSample(copy, this.scaleFactorX);
                                this.currentPoint = new BrushPoint(touchSample.x, touchSample.y);
                                double distance = Math.hypot((double) (this.currentPoint.x - this.prevPoint.x),
                                        (double) (this.currentPoint.y - this.prevPoint.y));
                                if (touchSample.toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                                    this.currentPoint.width = (float)(this.baseWidth * (double) touchSample.pressure);
                                } else {
                                    this.currentPoint.width = 0.0F;
                                }

                                this.currentStroke.points.add(this.currentPoint);
                                smoother1.a(this.currentPoint);
                                // Same spacing rule as during moves: one sample per 10 px plus
                                // one.
                                int segments = (int) distance / 10 + 1;
                                double step = 1.0D / (double) segments;

                                double param;
                                BrushPoint smoothedPoint;
                                for (param = 0.0D; param < 1.0D; param += step) {
                                    smoothedPoint = smoother1.j(param);
                                    this.currentStroke.hwPoints.add(smoothedPoint);
                                }

                                // close the curve on the last point
                                BrushPoint start = (BrushPoint) smoother1.H;
                                BrushPoint anchor = (BrushPoint) smoother1.y;

                                start.set(anchor);
                                BrushPoint nextPoint = (BrushPoint) smoother1.G;

                                ((BrushPoint) smoother1.x).set(
                                        f.i(nextPoint.x, start.x),
                                        f.i(nextPoint.y, start.y),
                                        f.i(nextPoint.width, start.width)
                                );

                                anchor.set(nextPoint);

                                for (param = 0.0D; param < 1.0D; param += step) {
                                    smoothedPoint = smoother1.j(param);
                                    this.currentStroke.hwPoints.add(smoothedPoint);
                                }
                            } else if (brushType == STROKE_TYPE_GLOW) {
                                currentPath.tag = "brush_line_glow_path";
                                currentStroke.setGlowPath(currentPath);
                                pathGlow.reset();
                            } else if (brushType == STROKE_TYPE_OUTLINE) {
                                currentPath.tag = "brush_line_stroke_path";
                                currentStroke.setStrokePath(currentPath);
                                pathStroke.reset();
                            } else if (brushType == STROKE_TYPE_MAGIC) {

                                currentStroke.setMagicPosition(magicPosition);
                                currentStroke.setMagicScale(magicScale);
                            } else if (brushType == STROKE_TYPE_ERASER) {

                                // Eraser strokes keep their own width and are flagged as erasers;
                                // they never clear canSave.
                                currentPath.tag = "brush_line_eraser_path";
                                currentStroke.setEraserPath(currentPath);
                                currentStroke.setEraserSize(eraserSize);
                                pathEraser.reset();
                                currentStroke.setEraser(true);
                            } else {
                                // Bounds come from rectBounds, circleCoords and circleRadius as
                                // the last preview left them, so the shape must have been drawn
                                // during the drag; e.g. a circle at (100, 100) with radius 50
                                // widens them to 50..150 on both axes.
                                if (brushType == STROKE_TYPE_RECT) {
                                    minX = Math.min(this.rectBounds.left, minX);
                                    minY = Math.min(this.rectBounds.top, this.minY);
                                    maxX = Math.max(this.rectBounds.right, this.maxX);
                                    maxY = Math.max(this.rectBounds.bottom, this.maxY);
                                } else if (brushType == STROKE_TYPE_CIRCLE) {
                                    minX = Math.min(circleCoords[0] - circleRadius, minX);
                                    minY = Math.min(circleCoords[1] - circleRadius, minY);
                                    maxX = Math.max(circleCoords[0] + circleRadius, maxX);
                                    maxY = Math.max(circleCoords[1] + circleRadius, maxY);
                                }
                                // Every remaining type, including arrows, lines and text, stores
                                // pathDefault.
                                currentStroke.setPath(pathDefault);
                            }
                            if (this.brushType != STROKE_TYPE_ERASER) {
                                this.canSave = false;
                            }
                            // Every stroke records the full current brush state and the running
                            // layer bounds, whichever of these its type uses.
                            this.currentStroke.setDownX(this.downX);
                            this.currentStroke.setDownY(this.downY);
                            this.currentStroke.setUpX(this.upX);
                            this.currentStroke.setUpY(this.upY);
                            this.currentStroke.setShapeType(this.brushType);
                            this.currentStroke.setColor(this.brushColor);
                            this.currentStroke.setSize(this.brushSize);
                            this.currentStroke.setTextSize(this.textSize);
                            this.currentStroke.setText(brushText);
                            this.currentStroke.setLeftMin(this.minX);
                            this.currentStroke.setTopMin(this.minY);
                            this.currentStroke.setRightMax(this.maxX);
                            this.currentStroke.setBottomMax(this.maxY);
                            // The same object goes into both lists and a fresh currentStroke
                            // replaces it, so the next gesture fills a new object.
                            this.strokes.add(this.currentStroke);
                            this.strokeHistory.add(this.currentStroke);
                            this.currentStroke = new BrushStroke();

                            // Rebuilds strokeHistory from strokes when their sizes differ, keeping
                            // strokeCount equal to the number of strokes.
                            if (this.strokeHistory.size() != this.strokes.size()) {
                                this.strokeHistory.clear();
                                this.strokeHistory.addAll(this.strokes);
                            }

                            this.strokeCount = this.strokeHistory.size();
                            int state = this.modeSecond;

                            if (this.editorRef != null) {
                                this.editorRef.onStateChanged(state);
                            }

                            // -1 marks no active gesture; drawLineSegment and drawRectStroke skip
                            // rebuilding their shape for it, drawCircleStroke reuses its last
                            // circle, and drawArrow's under-1 check also covers it.
                            this.downX = -1.0F;
                            this.downY = -1.0F;
                            if (this.editorRef != null) {
                                this.editorRef.host.overlayView.setVisibility(View.GONE);
                                this.editorRef.setTouching(false);
                            }
                        }

                        // Set on every drawing release, committed or not, for the next release's
                        // time check.
                        this.lastTapTime = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
            copy.recycle();
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public final void updateBounds(RectF displayBounds, RectF contentBounds, RectF viewBounds, boolean refresh) {
        super.updateBounds(displayBounds, contentBounds, viewBounds, refresh);

        RectF initial = CropState.DEFAULT_RECT;
        RectF base = this.baseRect;

        // The first call finds baseRect still equal to CropState.DEFAULT_RECT and captures the
        // display rect as the base.
        if (initial.equals(base)) {
            base.set(this.displayRect);
        } else {
            viewScaleX = this.displayRect.width() / this.baseRect.width();
            float scaleY = this.displayRect.height() / this.baseRect.height();
            scaleFactorX = 1.0f / this.viewScaleX;
            scaleFactorY = 1.0f / scaleY;
        }

        // Runs once: seeds the running minima with the base rect's far edges so the first drawn
        // point pulls them in.
        if (!this.boundsInitialized) {
            boundsInitialized = true;
            minY = this.baseRect.bottom;
            minX = this.baseRect.right;
        }
    }

    @Override
    public final void writeExtra(JsonWriter writer) {
    }

    /**
     * glowInnerPaint, strokeOuterPaint, cursorPaint and eraserPaint keep their own colours, and
     * brushBitmap keeps the tint it was filled with; committed strokes are unaffected because draw
     * applies each stroke's colour.
     */
    public final void setBrushColor(int color) {
        brushColor = color;
        this.linePaint.setColor(brushColor);
        this.fillPaint.setColor(brushColor);
        this.dashPaint.setColor(brushColor);
        this.bitmapPaint.setColor(brushColor);
        this.dashPaint.setColor(brushColor);
        this.textPaint.setColor(brushColor);
        this.strokePaint.setColor(brushColor);
        this.lineHighlightPaint.setColor(brushColor);
        this.glowPaint.setColor(brushColor);
    }

    /**
     * Spreads one size over every width-dependent value, e.g. size 10 gives baseWidth 12,
     * eraserSize 20, dashLength 15, an outline 15 wide, a halo 15 wide and magicScale about 0.33;
     * textSize follows the size as well.
     */
    public final void setBrushSize(int size) {
        Paint dashPaintX = this.dashPaint;
        brushSize = size;
        textSize = size;
        baseWidth = (1.2f * (float) size);

        if (linePaint != null) {
            linePaint.setStrokeWidth((float) size);
        }

        if (eraserPaint != null) {
            // Twice the brush size, as in the constructor.
            eraserSize = (float) this.brushSize * 2;
            eraserPaint.setStrokeWidth(eraserSize);
        }

        if (dashPaintX != null) {
            dashPaintX.setStrokeWidth((float)size);
            dashLength = ((float)size * 1.5f);
            float[] dashFloats = new float[]{dashLength, dashLength};
            dashPaintX.setPathEffect(new DashPathEffect(dashFloats, 10f));
        }
        // This local float shadows the brushSize field for the rest of the method.
        float brushSize = size;
        strokeOuterPaint.setStrokeWidth(brushSize + 5f);
        strokePaint.setStrokeWidth(brushSize);
        lineHighlightPaint.setStrokeWidth(brushSize);
        glowInnerPaint.setStrokeWidth(brushSize);
        glowPaint.setStrokeWidth(1.5f * brushSize);
        // magicScale 1 corresponds to size 30.
        magicScale = brushSize / 30f;

        // stampWidth follows the first stamp image at the new scale, e.g. a 90 px image at size 10
        // gives 30 px spacing.
        if (stampDrawables != null && (stampDrawables.length > 0)) {
            stampWidth = (stampDrawables[0].getIntrinsicWidth() * magicScale);
        }
    }

    /**
     * Draws a shaft from start to end and an outlined triangular head at the end, and records
     * start, left barb, tip and right barb in path; arrows shorter than 50 px, or with both start
     * coordinates under 1 such as the -1 marker, draw nothing and leave path as it was.
     */
    public final void drawArrow(Canvas canvas, Path path, int color, int strokeWidth,
                           float startX, float startY, float endX, float endY) {
        if ((startX < 1.0f) && (startY < 1.0f)) {
            return;
        }

        float dx = endX - startX;
        float dy = endY - startY;

        if (Math.sqrt((dx * dx) + (dy * dy)) < 50.0d) {
            return;
        }

        // atan(1) is 45° in radians, and sqrt(800) ≈ 28.28 is the barb length, 20 px along each
        // axis at 45°.
        double angleOffset = Math.atan(1.0d);
        double arrowLength = Math.sqrt(800);

        // Each barb is the shaft direction turned ±45°, scaled to 28.28 and subtracted from the
        // tip, e.g. start (100, 100) and end (200, 100) give barbs at (180, 80) and (180, 120).
        double[] leftPoint = rotatePoint(dx, dy, angleOffset, arrowLength);
        double[] rightPoint = rotatePoint(dx, dy, -angleOffset, arrowLength);

        double leftX = endX - leftPoint[0];
        double leftY = endY - leftPoint[1];
        double rightX = endX - rightPoint[0];
        double rightY = endY - rightPoint[1];

        // Barb points are truncated to whole pixels.
        int intLeftX = (int) leftX;
        int intLeftY = (int) leftY;
        int intRightX = (int) rightX;
        int intRightY = (int) rightY;

        path.reset();
        path.moveTo(startX, startY);

        Path arrowHead = new Path();
        arrowHead.moveTo(endX, endY);
        arrowHead.lineTo((float) intLeftX, (float) intLeftY);
        arrowHead.lineTo((float) intRightX, (float) intRightY);
        arrowHead.close();

        path.lineTo((float) intLeftX, (float) intLeftY);
        path.lineTo(endX, endY);
        path.lineTo((float) intRightX, (float) intRightY);

        // Drawn unless both barb x values truncate to 0, in which case path is cleared instead.
        if ((intLeftX != 0) || (intRightX != 0)) {
            linePaint.setColor(color);
            linePaint.setStrokeWidth(strokeWidth);
            canvas.drawLine(startX, startY, endX, endY, linePaint);
            canvas.drawPath(arrowHead, linePaint);
        } else {
            path.reset();
        }
    }

    /**
     * Orders the two corners into rectBounds whatever the drag direction, e.g. start (200, 50) and
     * end (100, 150) give left 100, top 50, right 200, bottom 150, then outlines it with linePaint
     * after clearing its transfer mode; with the -1 marker it only empties path.
     */
    public final void drawRectStroke(Canvas canvas, Path pathContext, int color, int widthRect,
                                float startX, float startY, float endX, float endY) {
        pathContext.reset();

        if (startX != -1.0f) {
            if (startX >= endX) {
                rectBounds.left = endX;
                rectBounds.right = startX;
            } else {
                rectBounds.left = startX;
                rectBounds.right = endX;
            }

            if (startY >= endY) {
                rectBounds.top = endY;
                rectBounds.bottom = startY;
            } else {
                rectBounds.top = startY;
                rectBounds.bottom = endY;
            }

            linePaint.setColor(color);
            linePaint.setStrokeWidth(widthRect);
            pathContext.addRect(rectBounds, Path.Direction.CCW);
            linePaint.setXfermode(null);
            canvas.drawPath(pathContext, linePaint);
        }
    }

    /**
     * Outlines a circle centred on the start point and passing through the end point, e.g. (100,
     * 100) to (130, 140) gives radius 50; with startX at -1 it still draws, reusing the centre and
     * radius from the previous call.
     */
    public final void drawCircleStroke(Canvas canvas, Path pathContext, int color, int widthCircle,
                                  float startX, float startY, float endX, float endY) {
        pathContext.reset();

        if (startX != -1f) {
            circleCoords[0] = startX;
            circleCoords[1] = startY;
            circleCoords[2] = endX;
            circleCoords[3] = endY;

            double dx = endX - startX;
            double dy = endY - startY;
            circleRadius = (float) Math.sqrt((dx * dx) + (dy * dy));
        }

        linePaint.setColor(color);
        linePaint.setStrokeWidth(widthCircle);
        pathContext.addCircle(circleCoords[0], circleCoords[1], circleRadius, Path.Direction.CCW);
        linePaint.setXfermode(null);
        canvas.drawPath(pathContext, linePaint);

    }

    /**
     * Fills the gap from currentPoint to brushPoint with evenly spaced dabs, interpolating
     * position, width and, for pencil, alpha; drawBrushPoints must set currentPoint first, and the
     * dabs stop one step short of brushPoint, where the next call starts.
     */
    public final void drawBrushStamp(Canvas canvas, Bitmap bitmapStamp, BrushPoint brushPoint, Paint pStamp, int stampType) {
        BrushPoint p0 = currentPoint;

        float p0X = p0.x;
        float p1X = brushPoint.x;

        // Two points at the same place draw nothing.
        if ((p0X == p1X) && (p0.y == brushPoint.y)) return;

        if (stampType == STROKE_TYPE_BRUSH) {
            // ovals half as wide as tall, interpolated between the two points
            double x0 = p0X;
            double y0 = p0.y;
            double w0 = p0.width;
            double x1 = p1X;
            double y1 = brushPoint.y;
            double w1 = brushPoint.width;

            double dist = Math.hypot(x0 - x1, y0 - y1);

            int steps;
            // One oval per 2 px under paint width 6, per 4 px above 60, per 3 px otherwise, plus
            // one, e.g. 30 px at width 10 gives 11 ovals.
            if (pStamp.getStrokeWidth() < 6f) {
                steps = (int) (dist / 2.0);
            } else if (pStamp.getStrokeWidth() > 60f) {
                steps = (int) (dist / 4.0);
            } else {
                steps = (int) (dist / 3.0);
            }
            steps += 1;

            double dx = (x1 - x0) / steps;
            double dy = (y1 - y0) / steps;
            double dw = (w1 - w0) / steps;

            for (int i = 0; i < steps; i++) {
                RectF oval = new RectF();
                // Each oval is w0/2 wide and w0 tall at its own step, upright whatever the stroke
                // direction.
                double halfWidth = w0 / 4.0;
                double halfHeight = w0 / 2.0;
                oval.set(
                        (float) (x0 - halfWidth),
                        (float) (y0 - halfHeight),
                        (float) (x0 + halfWidth),
                        (float) (y0 + halfHeight)
                );
                canvas.drawOval(oval, pStamp);
                x0 += dx;
                y0 += dy;
                w0 += dw;
            }
        } else {
            // bitmap dabs with interpolated width and alpha
            double x0 = p0X;
            double y0 = p0.y;
            double w0 = p0.width;

            int alpha0 = p0.alpha;
            double x1 = p1X;
            double y1 = brushPoint.y;
            double w1 = brushPoint.width;

            int alpha1 = brushPoint.alpha;
            double dist = Math.hypot(x0 - x1, y0 - y1);

            int segmentBrushfactor;
            // Pencil spacing is 1, 2 or 3 px for the same width ranges, e.g. 30 px at width 10
            // gives 16 dabs.
            if (pStamp.getStrokeWidth() < 6f) {
                segmentBrushfactor = 1;
            } else if (pStamp.getStrokeWidth() > 60f) {
                segmentBrushfactor = 3;
            } else {
                segmentBrushfactor = 2;
            }

            int steps = (int) (dist / segmentBrushfactor) + 1;
            double dx = (x1 - x0) / steps;
            double dy = (y1 - y0) / steps;
            double dw = (w1 - w0) / steps;
            double dAlpha = (double) (alpha1 - alpha0) / steps;

            double currentAlpha = alpha0;

            for (int i = 0; i < steps; i++) {
                // Widths below 1.5 are raised to 1.5, so a zero-width finger end still leaves a
                // dab.
                if (w0 < 1.5) w0 = 1.5;
                double half = w0 / 2.0;
                dstRect.set(
                        (float)(x0 - half),
                        (float)(y0 - half),
                        (float)(x0 + half),
                        (float)(y0 + half)
                );
                // Dab opacity is a third of the interpolated alpha, e.g. 90 gives 30.
                pStamp.setAlpha((int) (currentAlpha / 3.0));
                canvas.drawBitmap(bitmapStamp, srcRect, dstRect, pStamp);
                x0 += dx;
                y0 += dy;
                w0 += dw;
                currentAlpha += dAlpha;
            }
        }
    }

    /**
     * Grows minX, minY, maxX and maxY to cover a point, and eraser points never grow them; for
     * rectangle and circle types it covers the circle around the down point through the point,
     * e.g. down (100, 100) and point (130, 140) cover 50..150.
     */
    public final void expandBounds(float x, float y) {
        int brushType = this.brushType;
        if (brushType == STROKE_TYPE_ERASER) {

            return;
        }
        if (brushType != STROKE_TYPE_CIRCLE && brushType != STROKE_TYPE_RECT) {
            this.minX = Math.min(x, this.minX);
            this.minY = Math.min(y, this.minY);
            this.maxY = Math.max(y, this.maxY);
            this.maxX = Math.max(x, this.maxX);
        } else {
            double dx = (double) (x - this.downX);
            double dy = (double) (y - this.downY);
            float radiusBounds = (float) Math.sqrt(dx * dx + dy * dy);
            this.minX = Math.min(this.downX - radiusBounds, this.minX);
            this.minY = Math.min(this.downY - radiusBounds, this.minY);
            this.maxY = Math.max(this.downY + radiusBounds, this.maxY);
            this.maxX = Math.max(this.downX + radiusBounds, this.maxX);
        }
    }

    /**
     * Appends a point only when it is more than threshold from the last appended point along
     * either axis, e.g. threshold 20 from (100, 100) keeps (115, 125) because dy is 25 but drops
     * (115, 115); the kept point becomes the new reference.
     */
    public final void addPointIfMoved(float threshold, float x, float y) {
        float distX = x - lastLineX;
        float distY = y - lastLineY;
        if ((Math.abs(Math.abs(distX)) > threshold || Math.abs(distY) > threshold)) {
            BrushPoint brushPoint = new BrushPoint();
            brushPoint.x = x;
            brushPoint.y = y;
            currentStroke.points.add(brushPoint);
            lastLineX = x;
            lastLineY = y;
        }
    }

    /**
     * Draws the path twice, the wider fixed-colour paint first and the stroke colour on top,
     * leaving a 2.5 px rim per side, e.g. size 10 gives a 15 px outer stroke.
     */
    public final void drawStrokeOutline(Canvas canvas, Path path, int color, int strokeSize) {
        strokeOuterPaint.setStrokeWidth((float) (strokeSize + 5));
        canvas.drawPath(path, strokeOuterPaint);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth((float) strokeSize);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Draws one character per point from the second point on, returning to the first character
     * after the last, e.g. text ABC over five points draws A, B, C, A on points 1 to 4, each with
     * its baseline starting at the point.
     */
    public final void drawTextChars(Canvas canvas, String text, List points, int color, int textSize) {
        this.textPaint.setTextSize((float) textSize);
        this.textPaint.setColor(color);

        int idx = 0;

        for (int i = 0; i < points.size() - 1; i += 1) {

            float currentX = ((BrushPoint) points.get(i + 1)).x;
            float currentY = ((BrushPoint) points.get(i + 1)).y;

            if (i % text.length() == 0) {
                idx = 0;
            }

            String character = text.substring(idx, idx + 1);
            Paint paint = this.textPaint;
            Rect bounds = new Rect();
            paint.getTextBounds(character, 0, character.length(), bounds);
            // The last measured glyph width becomes textCharWidth, the spacing addPointIfMoved
            // uses for text on the next moves.
            textCharWidth = bounds.width();

            canvas.drawText(character, currentX, currentY, this.textPaint);
            idx += 1;
        }
    }

    /**
     * Rebuilds path as a straight segment and strokes it with linePaint; with the -1 marker it
     * neither changes path nor draws.
     */
    public final void drawLineSegment(Canvas canvas, Path path, int color, int width,
                                 float startX, float startY, float endX, float endY) {
        if (startX != -1f) {
            path.reset();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            linePaint.setColor(color);
            linePaint.setStrokeWidth(width);
            linePaint.setXfermode(null);
            canvas.drawPath(path, linePaint);
        }

    }

    /**
     * Walks consecutive point pairs, keeping currentPoint as the running start drawBrushStamp
     * reads; brush strokes draw ovals in the given colour with fillPaint, pencil strokes draw
     * brushBitmap dabs with bitmapPaint without that colour, and fewer than two points draw
     * nothing.
     */
    public final void drawBrushPoints(Canvas canvas, List points, int stampType, int color) {
        if (points != null && points.size() >= 1) {
            currentPoint = (BrushPoint) points.get(0);
            Bitmap bitmapSteps = this.brushBitmap;

            for (int i = 1; i < points.size(); ++i) {
                BrushPoint nextPoint = (BrushPoint) points.get(i);
                if (stampType == STROKE_TYPE_BRUSH) {
                    this.fillPaint.setColor(color);
                    this.drawBrushStamp(canvas, bitmapSteps, nextPoint, this.fillPaint, stampType);
                } else if (bitmapSteps != null) {
                    this.drawBrushStamp(canvas, bitmapSteps, nextPoint, this.bitmapPaint, stampType);
                }

                currentPoint = nextPoint;
            }
        }
    }

    @Override
    public final void beginDraw(Canvas canvas) {
        int i = savedLayer;

        if (displayRect != null) {
            // Outside free scaling, factors below 1 are raised to 1, so the saved layer is never
            // smaller than the display rect; with no displayRect no layer is saved and savedLayer
            // keeps its previous value.
            if (!(freeScale)) {
                if (scaleFactorX < 1.0f) {
                    scaleFactorX = 1.0f;
                }

                if (scaleFactorY < 1.0f) {
                    scaleFactorY = 1.0f;
                }
            }

            // The layer spans the display rect scaled back to base space, and ALL_SAVE_FLAG is
            // passed straight to saveLayer. The layer is what confines the eraser's DST_IN
            // clearing to this element's own pixels. draw() undoes it through
            // restoreToCount(savedLayer), so beginDraw must run before draw on the same canvas.
            i = canvas.saveLayer(0.0f, 0.0F,
                    displayRect.width() * scaleFactorX,
                    displayRect.height() * scaleFactorY,
                    (Paint) null, Canvas.ALL_SAVE_FLAG);
        }

        savedLayer = i;
    }
}
