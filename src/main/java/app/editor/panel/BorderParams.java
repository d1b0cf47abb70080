package app.editor.panel;

import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import java.util.concurrent.atomic.AtomicBoolean;

import app.editor.layer.EditorHost;
import app.image.holder.TextStyleState;
import element.BaseElement;

/**
 * A text's settings as the text tool's controller (EditorToolListener) writes them: outline,
 * background colour, text colour, alignment, spacing, lines and shadow, each kept in its style
 * (settings) too, and the background the background list picks. element.TextElement is one; invalidateParams lays the text out again.
 */
public abstract class BorderParams extends BaseElement {
    public final SpannableStringBuilder text = new SpannableStringBuilder();
    public final TextStyleState style = new TextStyleState();
    /** The text's style under the names the controller and the background list use. */
    public final TextStyleState settings = style;
    public final TextStyleState borderConfig = style;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** The box behind the text, in the background colour (strokeColorValue). */
    public final Paint strokeColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int textAlpha = 255;
    public int backgroundIndex;
    public boolean textEnabled;
    public int textColor = -1;
    public boolean strokeEnabled;
    public float strokeWidth;
    public int strokeColor;
    public int strokeColorValue;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public String alignName = "center";
    public int textSpacing;
    public final AtomicBoolean spacingChanged = new AtomicBoolean();
    public final AtomicBoolean layoutChanged = new AtomicBoolean();
    /** 1 keeps the text on one line, 2 lets it wrap. */
    public int lineMode = 1;
    public boolean shadowEnabled;
    public int shadowColor;
    public float shadowRadius;
    public float shadowOffsetX;
    public float shadowOffsetY;

    protected BorderParams(EditorHost host) {
        super(host);
    }

    public abstract void updateLayout();

    /** Background 0 is none; the others are a box in the background colour. */
    public abstract void applyBackground(int index);

    public void setBackgroundIndex(int index) {
        applyBackground(index);
    }

    /** Redraws the text with its settings (the background list's name for invalidateParams). */
    public void invalidateBorder() {
        invalidateParams();
    }

    /** The text's shadow, on while a shadow setting was made. */
    public void updateShadow() {
        if (shadowEnabled) {
            textPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }
    }

    /** Applies the outline and alignment, and lays the text out again (spacing or lines changed). */
    public void invalidateParams() {
        strokePaint.setStrokeWidth(strokeEnabled ? strokeWidth : 0f);
        style.alignment = alignment;
        if (spacingChanged.getAndSet(false)) {
            textPaint.setLetterSpacing(textSpacing / 100f);
            strokePaint.setLetterSpacing(textSpacing / 100f);
        }
        layoutChanged.set(false);
        updateLayout();
    }
}
