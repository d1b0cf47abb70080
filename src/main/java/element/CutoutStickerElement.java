package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.text.TextUtils;

import app.editor.layer.EditorHost;
import model.StrokeItem;
import model.StrokeStyle;

/**
 * A cut-out photo on the cutout background tool: its source bitmap and mask, drawn in rect with
 * its opacity, with an outline stroke in the stroke colour and width when one is chosen. In
 * absorb mode (8) the tool picks colours from a snapshot of it instead of moving it. On a
 * stencil it is pinned to a fixed size and ratio.
 */
public class CutoutStickerElement extends BaseElement {
    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public Bitmap absorbBitmap;
    public Bitmap absorbSource;
    public Canvas absorbCanvas;
    public final RectF rect = new RectF();
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final EditorHost owner;
    public StrokeStyle strokeStyle;
    public int mode;
    public int alphaValue = 255;
    public int strokeColor = Color.WHITE;
    public int strokeProgress;
    public int strokeType;
    public int strokeWidth;
    public int dashLength;
    public boolean isStrokeEnabled;
    public boolean isAbsorbMode;
    public boolean isAbsorbed;
    public boolean fixedSize;
    public int fixedWidth;
    public int fixedHeight;
    public boolean autoFit = true;
    public float ratioWidth;
    public float ratioHeight;
    /** The outline traced around the photo's opaque pixels (EditorAsyncTask), its inner half and raw edge. */
    public Path outlinePath = new Path();
    public final Path halfOutlinePath = new Path();
    public final Path edgePath = new Path();
    public float outlineWidth;
    /** The outline preset chosen for it (CutoutColorHolder's row). */
    public int selectedIndex;

    public CutoutStickerElement(EditorHost host) {
        super(host);
        owner = host;
        strokePaint.setColor(strokeColor);
    }

    public void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    /** Takes the stroke's width and colour; a width of 0 leaves no outline. */
    public void applyStrokeStyle(StrokeStyle style) {
        strokeStyle = style;
        strokeProgress = style.width;
        isStrokeEnabled = style.width > 0;
        if (!TextUtils.isEmpty(style.colorString)) {
            strokeColor = Color.parseColor(style.colorString);
        }
        strokePaint.setColor(strokeColor);
        refresh();
    }

    /** Absorb mode is 8; the preset rows read the mode by this name. */
    public int getLayerType() {
        return mode;
    }

    /** Takes an outline preset's colour and style (0 none, 1 solid, 2 dashed); style 0 leaves no outline. */
    public void applyPreset(StrokeItem preset) {
        strokeType = preset.style;
        isStrokeEnabled = preset.style != 0;
        strokeColor = preset.color;
        strokePaint.setColor(strokeColor);
        refresh();
    }

    /** Strokes the traced outline at that width. */
    public void updateOutline(float width) {
        outlineWidth = width;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(width);
    }

    /** A snapshot of the element as it shows, for picking colours from. */
    public Bitmap createAbsorbSource() {
        Bitmap snapshot = Bitmap.createBitmap(Math.max(1, (int) rect.width()), Math.max(1, (int) rect.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.translate(-rect.left, -rect.top);
        drawContent(canvas);
        return snapshot;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    private void drawContent(Canvas canvas) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        if (isStrokeEnabled && strokeProgress > 0) {
            // The outline is the mask (or the source's own alpha) in the stroke colour, drawn
            // around the photo at the stroke width.
            Bitmap shape = maskBitmap != null && !maskBitmap.isRecycled() ? maskBitmap : sourceBitmap;
            strokePaint.setColorFilter(new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.SRC_IN));
            float w = strokeWidth > 0 ? strokeWidth : strokeProgress;
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI * i / 4;
                RectF around = new RectF(rect);
                around.offset((float) (w * Math.cos(angle)), (float) (w * Math.sin(angle)));
                canvas.drawBitmap(shape, null, around, strokePaint);
            }
        }
        bitmapPaint.setAlpha(alphaValue);
        canvas.drawBitmap(sourceBitmap, null, rect, bitmapPaint);
    }
}
