/*
 * Renders a poster background image scaled to cover the layer, then draws the poster's text
 * entries on top and records where each one landed so that taps can pick a text to edit.
 * setContent stores the image and its base rectangle, and setBounds records the view rectangle in
 * sourceRect. draw builds the shared matrix that places both the bitmap and every text anchor, and
 * it rebuilds textHits on each pass. onSingleTapUp reads those rectangles from the last draw,
 * stores the chosen entry and opens the host activity's one-line text editor; updateSelectedText
 * later writes the typed string back into the poster layout and redraws. setPosterLayout swaps the
 * text set and starts an animator when any entry is marked for editing, and serialize writes the
 * image, sizes and text entries as JSON.
 */
package app.editor.layer;

import app.editor.EditableLayer;

import android.animation.ValueAnimator;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.editor.anim.AnimationUpdateListener;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.MirrorToolFragment;
import com.fenvaro.lib.photos.editor.view.PosterCollageFragment;
import com.fenvaro.lib.photos.editor.widget.SplicingLayerView;
import com.facebook.appevents.j_2;
import app.editor2.ActionHolder;
import app.editor2.EditorAnimationListener;
import app.editor2.LayerContext;
import gesture.GestureInput;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import item.LayerItem;
import app.media.pipeline.FilterResult;
import poster.PosterLayout;
import poster.PosterText;
import poster.TextHit;
import app.dispatch.StringHelpers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Fields are declared across the body: the paints, matrix and rectangles are final and reused on
 * every draw, while drawable, posterLayout and selectedTextHit are replaced as content, layout and
 * taps change.
 */
public final class PosterBackgroundLayer extends BaseLayer implements EditableLayer {


    /**
     * In this class, customImage, scale, uri and path are not read by the drawing code; only
     * serialize writes them out.
     */
    public boolean customImage = false;
    public float scale = 1.0f;

    public String uri;
    public String path;
    public Drawable drawable;
    /**
     * Base rectangle of the content in its own pixel space. draw skips every text entry while it
     * is null, so text appears only after setContent has given it a value.
     */
    public RectF drawBounds;

    public final AssetManager assets;

    /**
     * Text entries to overlay. draw rewrites textContent of generated entries on each pass, so
     * this object changes while it is displayed.
     */
    public PosterLayout posterLayout;
    /**
     * When false, an entry whose content is empty gets a tinted fill so the empty slot stays
     * visible; true suppresses that fill.
     */
    public boolean emptyTextHighlight = false;

    public final ContextWrapper contextWrapper;
    /**
     * Pixels added above and below each text's hit rectangle, which makes the tap target taller
     * than the text band.
     */
    public final int textPadding;
    /**
     * Holds one TextHit per non-null entry, cleared and refilled in list order at each draw; taps
     * are tested against whatever the last draw left here.
     */
    public final ArrayList textHits;
    /**
     * Shared across entries: draw sets typeface, color, size and alignment for each entry before
     * drawing it, so no earlier entry's settings carry over.
     */
    public final TextPaint textPaint;
    /**
     * Antialiased paint used for the bitmap, the GIF frame and the fallback rectangle alike.
     */
    public final Paint outlinePaint;

    /**
     * Set by onSingleTapUp, including to null on a tap that misses every rectangle;
     * updateSelectedText does nothing while it is null.
     */
    public TextHit selectedTextHit;
    /**
     * Only its activity field is used, and only in onSingleTapUp. While it is null, a tap still
     * selects the text but opens no editor.
     */
    public ActionHolder editorCallback;
    /**
     * Rebuilt from the bitmap and bounds on each draw and then reused to map text anchors, so text
     * and image stay aligned. When the content is not a BitmapDrawable, it still holds the last
     * bitmap's mapping.
     */
    public final Matrix matrix;
    /**
     * Character limit of the last tapped editable entry, copied from its textLong.
     */
    public int maxLength = 0;

    /**
     * Sets up the paints and keeps the asset manager used to load custom fonts. highlightPaint and
     * dashPaint take the same resource color, so the selection fill and its border match.
     */
    public PosterBackgroundLayer(ContextWrapper contextWrapper, LayerContext context) {
        super(contextWrapper, context);
        new RectF();
        this.textHits = new ArrayList();
        this.textPadding = 10;
        this.contextWrapper = contextWrapper;
        this.outlinePaint = new Paint();
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStrokeWidth(2.0f);
        this.matrix = new Matrix();
        new Matrix();
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        // -1 is opaque white as an ARGB int. This color and the size of 15 are only starting
        // values, because draw sets both for each entry.
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(15.0f);
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        // primary color resource
        int colorPrimary = contextWrapper.getResources().getColor(2131100006);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setColor(colorPrimary);
        // Alpha is set after the color because setColor replaces the alpha too; 40 out of 255
        // gives a faint tint under the dashed border.
        this.highlightPaint.setAlpha(40);
        this.dashPaint = new Paint();
        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes 20 px long with 20 px gaps, starting 10 px into the pattern.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 20.0f}, 10.0f));
        this.dashPaint.setColor(colorPrimary);
        this.enabled = true;

        // Kept so that draw can create typefaces from the editor_font asset folder.
        this.assets = contextWrapper.getAssets();
    }

    /**
     * Accepts only a Drawable or null, because the cast throws for other types. A bitmap gets its
     * intrinsic size as drawBounds, a GIF gets the layer bounds only when its first frame exists,
     * and other drawables use their current bounds. Null leaves drawBounds as it was, and refresh
     * runs in every case.
     */
    @Override
    public void setContent(Object content) {
        this.drawable = (Drawable) content;
        if (this.drawable != null) {
            if (this.drawable instanceof BitmapDrawable) {
                this.drawBounds = new RectF(0.0f, 0.0f, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            } else if (this.drawable instanceof GifDrawable) {
                Bitmap bitmap = ((GifDrawable) this.drawable).getFirstFrame();
                if (bitmap != null)
                    this.drawBounds = new RectF(0.0f, 0.0f, this.bounds.width(), this.bounds.height());
            } else {
                this.drawBounds = new RectF(this.drawable.copyBounds());
            }
        }
        refresh();
    }

    /**
     * Ignored, so the layer keeps its opacity whatever value is passed.
     */
    @Override
    public void setAlphaValue(int alpha) {
    }

    /**
     * Copies viewRect into sourceRect before the base class handles the rest; sourceRect later
     * seeds originRect and sets the text scale. A null viewRect keeps the previous sourceRect, and
     * the result is always false.
     */
    @Override
    public boolean setBounds(RectF viewRect, RectF cropRect, RectF gridRect, boolean fit) {
        if (viewRect != null && sourceRect != null) {
            sourceRect.set(viewRect);
        }

        super.setBounds(viewRect, cropRect, gridRect, fit);
        return false;
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Latest view rectangle received by setBounds.
     */
    public final RectF sourceRect = new RectF();
    /**
     * Copy of sourceRect taken at the first text pass that finds its width zero. Later draws
     * divide text size by the ratio of the two widths to keep text in proportion.
     */
    public final RectF originRect = new RectF();

    /**
     * Paints the background first and the text entries second, so text always lies over the image.
     */
    @Override
    public void draw(Canvas canvas) {
        // Only a BitmapDrawable is drawn through the center-crop matrix. A GifDrawable is
        // stretched into drawBounds, and any other content fills the layer bounds with
        // outlinePaint.
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            float sx, sy, tx, ty;

            if (matrix != null) {
                float srcWidth = b.getWidth();
                float srcHeight = b.getHeight();
                float destWidth = bounds.width();
                float destHeight = bounds.height();
                // Cross-multiplied aspect test that avoids division; it is true when the bitmap is
                // relatively wider than the bounds. Example: a 2000x1000 bitmap into 1000x1000
                // bounds gives 2,000,000 > 1,000,000, so both scales become 1000/1000 = 1, the
                // extra 1000 px of width goes into the horizontal offset, and ty stays 0.
                if (srcWidth * destHeight > destWidth * srcHeight) {
                    sy = destHeight / srcHeight;
                    sx = sy;
                    tx = StringHelpers.computeScaled(srcWidth, sx, destWidth, 0.5f);
                    ty = 0.0f;
                } else {
                    float aspect = destWidth / srcWidth;
                    sy = aspect;
                    sx = aspect;
                    tx = 0.0f;
                    ty = StringHelpers.computeScaled(srcHeight, sy, destHeight, 0.5f);
                }

                destWidth /= 2;
                destHeight /= 2;
                tx = destWidth - destWidth + tx;
                ty = destHeight - destHeight + ty;

                // reset, setScale, then postTranslate, so the offset is applied after scaling, in
                // destination pixels, and rounded to whole pixels.
                matrix.reset();
                matrix.setScale(sx, sy);
                matrix.postTranslate((float) Math.round(tx), (float) Math.round(ty));

                RectF rect = new RectF();
                if (drawBounds != null)
                    matrix.mapRect(rect, drawBounds);
            }
            canvas.drawBitmap(b, matrix, this.outlinePaint);
        } else {
            // A GIF shows only its first frame, stretched to drawBounds, which setContent set to
            // the layer size; nothing is drawn when there is no frame.
            if (drawable instanceof GifDrawable) {
                Bitmap drawableBitmap = ((GifDrawable) drawable).getFirstFrame();
                if (drawableBitmap != null) {
                    canvas.drawBitmap(drawableBitmap, null, this.drawBounds, this.outlinePaint);
                }
            } else {
                canvas.drawRect(0.0f, 0.0f, bounds.width(), bounds.height(), this.outlinePaint);
            }
        }

        if (drawBounds != null && posterLayout != null) {
            ArrayList texts = posterLayout.text;
            // A zero width means no copy has been taken yet; once set, originRect keeps the first
            // layout size for the life of the layer.
            if (originRect.width() == 0) {
                originRect.set(sourceRect);
            }
            if (texts != null && contextWrapper != null && textHits != null) {
                // Rebuilt on every pass, so the rectangles always match the positions last drawn,
                // including any truncation.
                textHits.clear();
                for (int i = 0; i < texts.size(); i++) {
                    PosterText posterText = (PosterText) texts.get(i);
                    if (posterText != null) {
                        Matrix needDrawMatrix = new Matrix();
                        // Converts the stored size from scaled pixels to pixels, rounding half up:
                        // 15 at a scaledDensity of 3.0 gives 45.5, which truncates to 45.
                        int textSize = (int) ((posterText.textSize * contextWrapper.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
                        String content = "";
                        // An entry marked editable always shows its stored text, whatever its
                        // type. updateSelectedText sets that flag, so generated types stop being
                        // regenerated once the user has typed. Types 0 and 1 and unknown types
                        // also show the stored text.
                        if (posterText.editable != false) {
                            content = posterText.textContent;
                        } else if (posterText.textContentType == 0) {
                            content = posterText.textContent;
                        } else if (posterText.textContentType == 2) {
                            // Generated content is written back into posterText.textContent. This lets
                            // serialize and the edit box see the same string that was drawn.
                            SimpleDateFormat sdf = new SimpleDateFormat(posterText.timeType);
                            content = sdf.format(new Date());
                            posterText.textContent = content;
                        } else if (posterText.textContentType == 1) {
                            content = posterText.textContent;
                        } else if (posterText.textContentType == 3) {
                            content = j_2.l();
                            posterText.textContent = content;
                        } else if (posterText.textContentType == 4) {
                            content = j_2.m();
                            posterText.textContent = content;
                        } else if (posterText.textContentType == 5) {
                            content = j_2.m() + " . ";
                            SimpleDateFormat sdf = new SimpleDateFormat(posterText.timeType);
                            content = content + sdf.format(new Date());
                            posterText.textContent = content;
                        } else if (posterText.textContentType == 6) {
                            // Type 6 uses a fixed hours:minutes pattern instead of timeType, and
                            // content starts empty, so the result is only the time, such as 09:05.
                            long currentTime = System.currentTimeMillis();
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            String timeStr = sdf.format(new Date(currentTime));
                            content += timeStr;
                            posterText.textContent = content;
                        } else {
                            content = posterText.textContent;
                        }
                        float[] rectPaintTextPos = new float[2];
                        float cx = posterText.x;
                        float cy = posterText.y;
                        needDrawMatrix.set(matrix);
                        // The anchor goes through the same matrix as the bitmap, so x and y are in
                        // bitmap pixels and follow its scale and offset.
                        needDrawMatrix.mapPoints(rectPaintTextPos, new float[]{cx, cy});

                        Typeface fontTF;
                        // An empty or "default" name gives the platform default, and two names map
                        // to bold variants. Any other name is loaded from the editor_font asset
                        // folder on every draw.
                        if ("default".equals(posterText.textFont) || TextUtils.isEmpty(posterText.textFont)) {
                            fontTF = Typeface.DEFAULT;
                        } else if ("DEFAULT_BOLD".equals(posterText.textFont)) {
                            fontTF = Typeface.DEFAULT_BOLD;
                        } else if ("BOLD".equals(posterText.textFont)) {
                            fontTF = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                        } else {
                            String path = StringHelpers.concat2("editor_font/", posterText.textFont);
                            fontTF = Typeface.createFromAsset(this.assets, path);
                        }

                        textPaint.setTypeface(fontTF);
                        // textColor must be a string that Color.parseColor accepts, such as
                        // #RRGGBB; otherwise it throws IllegalArgumentException and the draw stops
                        // there.
                        textPaint.setColor(Color.parseColor(posterText.textColor));

                        // Dividing by the ratio of originRect width to sourceRect width shrinks
                        // text as the view shrinks: an origin of 1080 and a current width of 540
                        // give a ratio of 2, so 45 px becomes 22.5 px.
                        textPaint.setTextSize(textSize / (originRect.width() / sourceRect.width()));
                        // The mapped y over the stored y is the scale factor for height, width and
                        // maxWidth alike: a stored y of 200 mapped to 100 gives 0.5, so a height
                        // of 60 becomes 30.
                        int itemHeight = (int) (posterText.height * (rectPaintTextPos[1] / cy));
                        int realWidth = 0;
                        // Empty content takes its width from the entry's stored width, so the
                        // empty slot still gets a tappable, highlighted rectangle.
                        if (TextUtils.isEmpty(content)) {
                            realWidth = ((int) (posterText.width * (rectPaintTextPos[1] / cy)));
                        } else {
                            realWidth = j_2.v(textPaint, content);
                        }
                        int maxWidth = ((int) ((float) posterText.maxWidth * (rectPaintTextPos[1] / cy)));
                        // Truncation applies only to non-empty text of type 0 or 1, with isEdit
                        // and editable both true, whose j_2.v value exceeds maxWidth.
                        if (!TextUtils.isEmpty(content) && realWidth > maxWidth && posterText.textContentType <= 1 && posterText.isEdit != false && posterText.editable != false) {
                            try {
                                if (!TextUtils.isEmpty(content)) {
                                    int textLength = content.length();
                                    if (textLength > 0) {
                                        // Walks prefixes from longest to shortest and keeps the
                                        // first whose value fits, then drops one more character to
                                        // make room for the three dots. With "Summer Sale", if the
                                        // 8-character prefix is the first to fit, content becomes
                                        // "Summer ...". When only the 1-character prefix fits, the
                                        // j > 1 test leaves content unchanged.
                                        for (int j = content.length(); j > 0; j--) {
                                            int temp = j_2.v(textPaint, content.substring(0, j));
                                            if (temp <= maxWidth && j > 1) {
                                                content = content.substring(0, j - 1) + "...";
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (StringIndexOutOfBoundsException e) {
                                if (!TextUtils.isEmpty(content)) {
                                    int textLength = content.length();
                                    if (textLength > 0) {
                                        // Fallback estimate: the width of the first character
                                        // decides how many characters fit. The count is capped at
                                        // posterText.textLong.
                                        int singleWidth = j_2.v(textPaint, content.substring(0, 1));
                                        int maxChars = Math.abs(maxWidth / singleWidth);
                                        if (maxChars > posterText.textLong) {
                                            maxChars = posterText.textLong;
                                        }

                                        content = content.substring(0, maxChars) + "...";
                                    }
                                }
                            }
                        }

                        // After truncation the recorded width is recomputed from the shortened
                        // string, so the hit rectangle matches what is drawn.
                        if (realWidth > maxWidth) {
                            realWidth = j_2.v(textPaint, content);
                        }
                        RectF paintRect = new RectF();

                        // All three alignments share one vertical band: the top is 1.5 itemHeight
                        // plus padding above the anchor, and the bottom is half itemHeight minus
                        // padding above it. With y 200, itemHeight 30 and padding 10, the band
                        // runs from 145 to 195, and the baseline drawn below sits at 185. Each
                        // setTextAlign matches its rectangle, so drawText at the anchor x lands
                        // inside it.
                        if ("left".equals(posterText.align)) {
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            paintRect.set(rectPaintTextPos[0],
                                    rectPaintTextPos[1] - (float) itemHeight * 1.5f - (float) textPadding,
                                    (float) realWidth + rectPaintTextPos[0],
                                    rectPaintTextPos[1] - (float) (itemHeight / 2) + (float) textPadding);
                        } else if ("right".equals(posterText.align)) {
                            textPaint.setTextAlign(Paint.Align.RIGHT);
                            paintRect.set(rectPaintTextPos[0] - (float) realWidth,
                                    rectPaintTextPos[1] - (float) itemHeight * 1.5f - (float) textPadding,
                                    rectPaintTextPos[0],
                                    rectPaintTextPos[1] - (float) (itemHeight / 2) + (float) textPadding);
                        } else {
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            // realWidth / 2 is integer division, so an odd width such as 101 gives
                            // 50 on each side, and the rectangle is 100 wide.
                            paintRect.set(rectPaintTextPos[0] - (float) (realWidth / 2),
                                    rectPaintTextPos[1] - (float) itemHeight * 1.5f - (float) textPadding,
                                    (float) (realWidth / 2) + rectPaintTextPos[0],
                                    rectPaintTextPos[1] - (float) (itemHeight / 2) + (float) textPadding);
                        }

                        // A hit is recorded for every non-null entry, editable or not;
                        // onSingleTapUp checks isEdit later.
                        TextHit textHit = new TextHit();
                        textHit.target = posterText;
                        textHit.rect = paintRect;
                        textHits.add(textHit);
                        // Entries marked isEdit get a tinted fill plus a dashed border, and only
                        // while showSelectionBorder is true.
                        if (posterText.isEdit != false) {
                            if (showSelectionBorder) {
                                canvas.drawRect(paintRect, this.highlightPaint);
                                canvas.drawRect(paintRect, this.dashPaint);
                            }
                        }

                        if (TextUtils.isEmpty(content) && !emptyTextHighlight) {
                            canvas.drawRect(paintRect, this.highlightPaint);
                        }
                        // The baseline is half of itemHeight above the mapped anchor, inside the
                        // hit band; itemHeight / 2 is integer division done before the
                        // subtraction.
                        canvas.drawText(content, rectPaintTextPos[0], rectPaintTextPos[1] - itemHeight / 2, textPaint);
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        // No need to do anything
    }

    /**
     * Translucent fill shared by the selection and empty-text highlights.
     */
    public final Paint highlightPaint;
    /**
     * Read by draw; while it is false, isEdit entries get no fill or dashed border.
     */
    public boolean showSelectionBorder = false;
    public final Paint dashPaint;
    /**
     * Cleared when the animator is cancelled; setPosterLayout starts a new animator only while
     * this is false.
     */
    public boolean animating = false;
    public ValueAnimator animator;


    /**
     * Any non-null entry with isEdit true makes show true. An existing animator is cancelled
     * first, so repeated calls leave one animator. The new animator counts from 0 to 120 linearly
     * over 1000 ms with one repeat, so it runs twice for 2 s in all. A null layout cancels any
     * animator and starts none.
     */
    public void setPosterLayout(PosterLayout posterLayout) {
        this.posterLayout = posterLayout;
        boolean show = false;
        if (posterLayout != null) {
            for (Object item : posterLayout.text) {
                PosterText posterText = (PosterText) item;
                if (posterText != null && posterText.isEdit != false) {
                    show = true;
                    break;
                }

            }
        }
        if (animator != null) {
            animator.cancel();
            animating = false;
        }
        if (show && !this.animating) {
            animator = ValueAnimator.ofInt(0, 120);
            if (!animator.isRunning()) {
                animator.setDuration(1000L);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(1);
                animator.addUpdateListener(new AnimationUpdateListener(this, 13));
                animator.addListener(new EditorAnimationListener(this, 3));
                animator.start();
            }
        }
    }

    /**
     * Builds a list entry that points back to this layer through owner and shares its layerId,
     * with name stored in text.
     */
    public LayerItem createLayerItem(String name) {
        LayerItem layerItem = new LayerItem(null, 1);
        layerItem.text = name;
        layerItem.layerId = layerId;
        layerItem.owner = this;

        return layerItem;
    }


    @Override
    public int getLayerType() {
        return 0;
    }

    /**
     * Writes {LAYER: POSTER_BACKGROUND, PARAMS: {...}}. URI and PATH appear only when set, while
     * CUSTOM_IMAGE, SCALE, WIDTH, HEIGHT and both ORIGIN sizes always appear; the ORIGIN sizes
     * stay zero until the first text pass. The lowercase origin_height key holds sourceRect
     * height, not originRect height. The text keys appear only with a layout and text list, and
     * each PosterText writes itself, including any generated content that draw wrote back.
     */
    @Override
    public void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("LAYER");
        jsonWriter.value("POSTER_BACKGROUND");
        jsonWriter.name("PARAMS");
        jsonWriter.beginObject();
        if (this.uri != null) {
            jsonWriter.name("URI");
            jsonWriter.value(this.uri);
        }
        if (this.path != null) {
            jsonWriter.name("PATH");
            jsonWriter.value(this.path.toString());
        }
        jsonWriter.name("CUSTOM_IMAGE");
        jsonWriter.value(this.customImage);
        jsonWriter.name("SCALE");
        jsonWriter.value((double) this.scale);
        jsonWriter.name("WIDTH");
        jsonWriter.value((double) this.bounds.width());
        jsonWriter.name("HEIGHT");
        jsonWriter.value((double) this.bounds.height());
        if (this.originRect != null) {
            jsonWriter.name("ORIGIN_WIDTH");
            jsonWriter.value((double) this.originRect.width());
            jsonWriter.name("ORIGIN_HEIGHT");
            jsonWriter.value((double) this.originRect.height());
        }

        if (this.posterLayout != null && this.posterLayout.text != null) {
            jsonWriter.name("origin_height");
            jsonWriter.value((double) this.sourceRect.height());
            jsonWriter.name("posterLayoutId");
            jsonWriter.value(this.posterLayout.id);
            ArrayList cvsList = this.posterLayout.text;
            if (cvsList != null) {
                jsonWriter.name("postCoverText");
                jsonWriter.beginArray();
                Iterator iterator = cvsList.iterator();

                while (iterator.hasNext()) {
                    PosterText text = (PosterText) iterator.next();
                    text.serialize(jsonWriter);
                }
                jsonWriter.endArray();
            }
        }
        jsonWriter.endObject();
        jsonWriter.endObject();
    }

    /**
     * This layer handles no drag, scale, fling or press: these callbacks return false so the
     * events are left unconsumed, and only onSingleTapUp acts.
     */
    @Override
    public boolean onGestureInput(GestureInput gestureInput) {
        return false;
    }

    @Override
    public void onTouchStart(MotionEvent event) {
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Tests the tap against the rectangles from the last draw, in list order, with strict bounds,
     * so a tap exactly on an edge misses; the first match wins where rectangles overlap. Returns
     * true for any hit, even when no editor opens, and refresh runs for hits and misses alike.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        boolean handled = false;
        TextHit hit = null;
        float downX = event.getX();
        float downY = event.getY();
        if (this.textHits != null) {
            for (int i = 0; i < this.textHits.size(); ++i) {
                RectF hitRect = ((TextHit) this.textHits.get(i)).rect;
                if (downX > hitRect.left && downX < hitRect.right && downY > hitRect.top && downY < hitRect.bottom) {

                    hit = (TextHit) this.textHits.get(i);
                    break;
                }
            }
        }
        // Stored before the editor check, so a tap that misses every rectangle clears the
        // selection.
        selectedTextHit = hit;
        if (selectedTextHit != null) {
            PosterText selectedText = selectedTextHit.target;
            if (editorCallback != null) {
                boolean showKeyboard = (selectedText.isEdit != false);
                if (showKeyboard) {
                    // textLong caps both the counter text and the input filter.
                    int maxChars = selectedText.textLong;
                    maxLength = maxChars;
                    PhotoEditorActivity activity = editorCallback.activity;
                    com.fenvaro.lib.photos.editor.view.DoodleToolFragment editToolFragment = activity.editToolFragment;
                    // Any open edit tool is removed and the panel selection reset before the text
                    // editor is shown.
                    if (editToolFragment != null) {
                        activity.removeFragment(editToolFragment);
                        activity.editToolFragment = null;
                        activity.editorPanel.resetSelection();
                    }
                    activity.selectedPosterText = selectedText;
                    String text = selectedText.textContent;
                    // The counter starts at 0 whatever the current text length is.
                    activity.textCountView.setText("0/" + maxChars);
                    activity.posterEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
                    activity.posterInputLayout.setAlpha(1.0f);
                    activity.posterInputLayout.setVisibility(View.VISIBLE);
                    activity.textCountView.setVisibility(View.VISIBLE);
                    activity.bottomToolbar.setVisibility(View.GONE);
                    activity.posterEditText.setText("" + text);
                    activity.posterEditText.setHint(text);
                    activity.posterEditText.setMaxLines(1);
                    activity.posterEditText.setSingleLine(true);
                    // setText runs the length filter set above, so the field holds at most
                    // maxChars characters; clamping the cursor to maxChars keeps it in range when
                    // the stored text is longer.
                    try {
                        if (text.length() <= maxChars) {
                            activity.posterEditText.setSelection(text.length());
                        } else {
                            activity.posterEditText.setSelection(maxChars);
                        }
                    } catch (Exception e) {
                        // the cursor position is only a convenience
                    }
                    // Type 2 entries get a date-time keyboard and type 3 a URI text keyboard;
                    // every other type gets plain text.
                    int contentType = selectedText.textContentType;
                    if (contentType == 2) {
                        activity.posterEditText.setInputType(InputType.TYPE_CLASS_DATETIME);
                    } else if (contentType == 3) {
                        activity.posterEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    } else {
                        activity.posterEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    // Focus is requested before showSoftInput because the input method opens only
                    // for a focused view.
                    activity.posterEditText.setFocusable(true);
                    activity.posterEditText.setFocusableInTouchMode(true);
                    activity.posterEditText.requestFocus();
                    activity.inputMethodManager.showSoftInput(activity.posterEditText, 0);
                    // An open collage panel is hidden, the layer view selection is cleared and the
                    // reference is dropped.
                    PosterCollageFragment collageFragment = activity.posterCollageFragment;
                    if (collageFragment != null) {
                        activity.hideFragment(collageFragment);
                        SplicingLayerView layerGroup = activity.layerView;
                        if (layerGroup != null) {
                            layerGroup.clearSelection();
                        }
                        activity.posterCollageFragment = null;
                    }
                }
            }
            handled = true;
        }
        refresh();
        return handled;
    }

    /**
     * Finds the entry with the selected hit's id and overwrites its text. Setting editable true
     * makes draw show the text as typed from then on, even for types it would regenerate, and
     * enables truncation for editable type 0 or 1 entries. Only the first match changes, and
     * nothing happens without a selection or a layout.
     */
    public void updateSelectedText(String text) {
        if (selectedTextHit != null) {
            if (posterLayout != null) {
                PosterText targetText = selectedTextHit.target;
                ArrayList texts = posterLayout.text;
                if (texts != null) {
                    for (int i = 0; i < texts.size(); i++) {
                        PosterText posterText = (PosterText) texts.get(i);
                        if (posterText.id == targetText.id) {
                            posterText.editable = true;
                            posterText.textContent = text;
                            refresh();
                            break;
                        }

                    }
                }
            }
        }
    }

    /**
     * This layer offers no filter source, so the result is always null.
     */
    @Override
    public FilterResult getSource() {
        return null;
    }

    /**
     * No flags are set for this layer.
     */
    @Override
    public int getLayerFlags() {
        return 0;
    }

}
