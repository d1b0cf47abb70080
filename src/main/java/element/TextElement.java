package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;

import app.editor.layer.EditorHost;
import app.editor.panel.BorderParams;

/**
 * A text on the photo: its characters laid out in lines with its paint (size, colour, opacity,
 * spacing, shadow), an outline paint and a background behind it (a plain box in the background
 * colour, or a picture), drawn at its place with its transform. While the tool picks a colour from
 * the photo (pickColorMode) the text shows the picked colour on its target. Its text, paints and
 * the settings the tool's controller writes are its BorderParams'.
 */
public class TextElement extends BorderParams {
    public final Paint backgroundPaint = strokeColorPaint;
    public Bitmap backgroundBitmap;
    public boolean recyclable;
    public StaticLayout layout;
    public int mode;
    public boolean pickColorMode;
    public int pickColorTarget;
    public boolean colorPicked;
    public float textSize = 50f;
    public float baseTextSize = 50f;
    public float letterSpacing;
    public float letterSpacingExtra;
    public float lineSpacing;
    public float shadowDx;
    public float shadowDy;
    public boolean shadowChanged;
    public int backgroundAlpha = 150;
    public boolean backgroundAlphaChanged;
    /** The chosen font's asset path ("default" for the system font). */
    public String fontName = "default";
    /** A third of the widest character in the default font, and the extra width a wider font needs. */
    public int baseCharWidth;
    public int widthOffset;

    public TextElement(EditorHost host, String initialText) {
        super(host);
        text.append(initialText);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTextSize(textSize);
        backgroundPaint.setAlpha(backgroundAlpha);
        updateLayout();
    }

    public void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    /** Background 0 is none; the others are a box in the background colour. */
    public void applyBackground(int index) {
        backgroundIndex = index;
        backgroundPaint.setColor(index == 0 ? Color.TRANSPARENT : style.backgroundColor);
        backgroundPaint.setAlpha(index == 0 ? 0 : backgroundAlpha);
        refresh();
    }

    /** The font at the given asset path, or the system font for "default". */
    public Typeface loadTypeface(String font) {
        if (font == null || "default".equals(font)) {
            return Typeface.DEFAULT;
        }
        return Typeface.createFromAsset(hostContext.getAssets(), font);
    }

    /** Lays the text out again after a change of size or spacing, and sizes its rect to it. */
    public void updateLayout() {
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint)) + 1 + widthOffset;
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, Math.max(1, width))
                .setAlignment(style.alignment != null ? style.alignment : Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(lineSpacing, 1f)
                .build();
        float left = displayRect.left;
        float top = displayRect.top;
        displayRect.set(left, top, left + layout.getWidth(), top + layout.getHeight());
        refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.translate(displayRect.left, displayRect.top);
        RectF box = new RectF(0, 0, layout.getWidth(), layout.getHeight());
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(backgroundBitmap, null, box, backgroundPaint);
        } else if (backgroundIndex != 0) {
            canvas.drawRect(box, backgroundPaint);
        }
        if (strokePaint.getStrokeWidth() > 0) {
            new StaticLayout(text, strokePaint, layout.getWidth(), layout.getAlignment(), 1f, lineSpacing, true).draw(canvas);
        }
        layout.draw(canvas);
        canvas.restore();
    }
}
