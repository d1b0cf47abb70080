/*
 * Draws a splicing cover onto the editor canvas and turns taps on its texts into inline text
 * editing. With useTemplates set, it draws the image source scaled to fill the layer and places
 * cover texts through that bitmap's matrix. Otherwise it lays out the layout's elements, drawing
 * their icons, connector lines and texts from model margins scaled to the view width. Every draw
 * rebuilds hitAreas, which onSingleTapUp searches to set selectedItem and open the activity's
 * input bar, and updateElementText then writes the typed text back into the matching model. Taps
 * find nothing until draw has run at least once, because hitAreas starts empty and only draw fills
 * it.
 */
package app.editor.layer;

import app.editor.anim.AnimationUpdateListener;
import command.LayerCommand;
import app.dispatch.StringHelpers;
import app.editor.EditableLayer;
import app.editor2.EditorAnimationListener;
import app.editor2.EditorController;
import app.editor2.LayerContext;
import element.SplicingElement;
import gesture.GestureInput;
import app.media.pipeline.FilterResult;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import splicing.HitArea;
import splicing.ImageCoverModel;
import splicing.ImageTextModel;
import splicing.SplicingLayout;
import splicing.TextModel;
import splicing.WidgetModel;

import android.animation.ValueAnimator;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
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

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.SplicingLayoutFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.SplicingLayerView;
import com.facebook.appevents.j_2;
import com.google.android.gms.internal.play_billing.CommonHelpers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public final class SplicingCoverLayer
    extends BaseLayer
    implements EditableLayer {

  /**
   * Pixel padding added above and below each cover-text hit rectangle in draw, so the tappable box
   * is 20 pixels taller than the text band.
   */
  public final int TEXT_OFFSET = 10;

  /**
   * Used for display-metric scaled density when sizing text, and passed to j_2.h when sizing the
   * connector line.
   */
  public final ContextWrapper context;

  /**
   * Source of template icons under "editor_splicing/layouts2/" and of fonts under "editor_font/".
   */
  public final AssetManager assets;

  /**
   * White anti-aliased paint used for every bitmap draw, and for the full-layer rectangle when
   * template mode has neither a bitmap nor a GIF drawable.
   */
  public final Paint strokePaint;

  /**
   * Rebuilt on each template-mode draw to scale and offset the bitmap; cover-text positions are
   * mapped through it while useTemplates is true.
   */
  public final Matrix drawMatrix;

  /**
   * Set by setImageSource. GIF frames are drawn into it, and the cover-text pass in draw runs only
   * when it is non-null.
   */
  public RectF drawableBounds;

  /**
   * Cleared and refilled on every draw with one rectangle per drawn text, in draw order;
   * onSingleTapUp takes the first rectangle that contains the tap.
   */
  public final ArrayList hitAreas = new ArrayList();

  /**
   * Paint for layout.texts; typeface, colour, size and alignment are reset for each text before it
   * is drawn.
   */
  public final TextPaint textPaint;

  /**
   * Paint for element texts; size, typeface, colour and alignment are reset for each text, so no
   * setting carries over between texts.
   */
  public final TextPaint placeholderPaint;

  /**
   * Paint for the "allLeft" connector bar; its colour comes from the text model on each draw.
   */
  public final Paint blockPaint;

  /**
   * Translucent fill marking empty text slots and bordered editable texts; it shares one colour
   * resource with dashPaint.
   */
  public final Paint fillPaint;

  /**
   * Dashed outline drawn over fillPaint around editable cover texts when drawBorder is set.
   */
  public final Paint dashPaint;

  /**
   * Holds the pixel size of the top icon after it is loaded in draw.
   */
  public final RectF bitmapBounds = new RectF();

  /**
   * Transform for the top icon: scale to the view, then translate by its alignment offsets.
   */
  public final Matrix bitmapMatrix = new Matrix();

  /**
   * Per-icon transform, reset and rebuilt for each element icon drawn.
   */
  public final Matrix iconMatrix = new Matrix();

  /**
   * Copy of the most recent non-null size passed to setBounds. Its width drives every layout scale
   * in draw and in the offset helpers.
   */
  public final RectF viewBounds = new RectF();

  /**
   * Captured once from viewBounds, on the first draw with a layout while its width is still zero.
   * The ratio of its width to the current view width later shrinks or grows cover-text size.
   */
  public final RectF originBounds = new RectF();

  /**
   * Written to JSON as "URI" only when non-null.
   */
  public String uri;

  /**
   * Written to JSON as "PATH" only when non-null.
   */
  public String path;

  /**
   * Serialized and copied into commands built by createTextLayer.
   */
  public int maxHeight;

  /**
   * Only serialized here, as "CUSTOM_IMAGE".
   */
  public boolean customImage = false;

  /**
   * When true, element vertical positions come from stacking scaled element heights
   * (getElementsOffset, elementHeightAt) instead of each element's own bounds, and empty text
   * slots get no fill.
   */
  public boolean rowPositioning = false;

  /**
   * Set by every tap, including to null on a miss; updateElementText writes into the model this
   * points at.
   */
  public HitArea selectedItem;

  /**
   * Only written out by serialize in this class.
   */
  public float scale = 1.0f;

  /**
   * Current image source. Its type selects the draw branch in template mode: BitmapDrawable,
   * GifDrawable, or anything else.
   */
  public Drawable drawable;

  /**
   * Current layout, replaced by onMaterialChange. Draw, getElementsOffset and serialize read its
   * texts, images and parentWidth.
   */
  public SplicingLayout layout;

  /**
   * Link to the hosting activity. Without it a tap still selects a hit area but opens no input.
   */
  public EditorController editorCallback;

  /**
   * In row mode, view width divided by the element's layoutWidth. It is overwritten for each
   * element, so it holds the last element's value after draw.
   */
  public float scaleFactor;

  /**
   * Accumulator that each getElementsOffset call resets and fills, so it only reflects the latest
   * call.
   */
  public float elementsHeight;

  /**
   * SplicingElement list drawn in list order. Each element's index field, not its list position,
   * is what the offset helpers match on.
   */
  public ArrayList elements = new ArrayList();

  /**
   * textLong of the last tapped model; it sets both the input length filter and the counter's
   * denominator.
   */
  public int inputMaxLength = 0;

  /**
   * When true, editable cover texts get a translucent fill and a dashed outline on each draw.
   */
  public boolean drawBorder = false;

  /**
   * Copied from each new layout. True draws the image source plus cover texts; false draws the
   * element layout.
   */
  public boolean useTemplates = false;

  /**
   * Reset to false whenever a previous animator is cancelled.
   */
  public boolean animating = false;

  /**
   * Animator created by onMaterialChange, cancelled and replaced on each layout change.
   */
  public ValueAnimator animator;

  public SplicingCoverLayer(ContextWrapper contextWrapper,
      LayerContext layerContext) {
    super(contextWrapper, layerContext);
    // Row-mode scale starts at identity, and the stacked height starts empty until the first
    // layout pass.
    scaleFactor = 1.0f;
    elementsHeight = 0.0f;
    context = contextWrapper;

    // Resources are only needed here, to look up the shared highlight colour.
    Resources resources = contextWrapper.getResources();
    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setColor(Color.WHITE);
    // Stroke width only matters where this paint draws shapes, namely the full-layer fallback
    // rectangle.
    strokePaint.setStrokeWidth(2);

    drawMatrix = new Matrix();

    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(Color.WHITE);
    // Starting size only; draw replaces it for each cover text.
    textPaint.setTextSize(15);

    placeholderPaint = new TextPaint();
    placeholderPaint.setAntiAlias(true);
    placeholderPaint.setColor(Color.RED);
    // Starting values only; draw resets size and colour for each element text.
    placeholderPaint.setTextSize(15);

    blockPaint = new Paint();
    blockPaint.setAntiAlias(true);
    // Round caps have no visible effect on the filled rectangles this paint draws.
    blockPaint.setStrokeCap(Paint.Cap.ROUND);

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    // One colour resource, looked up once, is shared by the fill and dashed paints so the
    // highlight and its outline match.
    int color = resources.getColor(2131100006);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(color);
    // Alpha is set after setColor because setColor also replaces alpha. 40 of 255 leaves the fill
    // about 16 percent opaque.
    fillPaint.setAlpha(40);

    dashPaint = new Paint();
    dashPaint.setAntiAlias(true);
    dashPaint.setStyle(Paint.Style.STROKE);
    // Dashes are 20 pixels on and 20 off, and the pattern starts 10 pixels in.
    dashPaint.setPathEffect(new DashPathEffect(new float[] {
        20, 20
    }, 10));
    dashPaint.setColor(color);
    mHasOpacity = true;
    // Kept for loadTypeface and for icon loading in draw.
    assets = contextWrapper.getAssets();
  }

  @Override
  public int getLayerId() {
    // Fixed id and z-index of zero are returned for this layer regardless of state.
    return 0;
  }

  @Override
  public int getLayerType() {
    return 3;
  }

  /*
   * Updates the text of the selected cover item.
   */
  public void updateElementText(String content) {
    // Both a selection and a layout are required. A hit area built by draw carries either a
    // textModel or an imageTextModel, so normally only one of the two searches below finds
    // anything.
    if (selectedItem != null && layout != null) {
      TextModel textModel = selectedItem.textModel;
      ArrayList allTextList = layout.texts;
      if (allTextList != null && textModel != null) {
        int size = allTextList.size();
        for (int idx = 0; idx < size; idx++) {
          TextModel tempMode = (TextModel) allTextList.get(idx);
          // Models are matched by id. Only the first cover text with that id is updated, and the
          // loop stops there.
          if (tempMode.id == textModel.id) {
            tempMode.edited = true;
            tempMode.content = content;
            // The redraw lets draw lay the text out again and rebuild its hit rectangle from the
            // new content.
            requestRedraw();
            break;
          }
        }
      }

      ImageTextModel textModel1 = selectedItem.imageTextModel;
      ArrayList allImageList = layout.images;
      // Every WidgetModel in layout.images must have a non-null imageTexts list, or the inner loop
      // throws.
      if (allImageList != null && textModel1 != null) {
        int size = allImageList.size();
        for (int idx = 0; idx < size; idx++) {
          WidgetModel imageModel = (WidgetModel) allImageList.get(idx);
          ArrayList itemList = imageModel.imageTexts;
          int itemSize = itemList.size();
          for (int jdx = 0; jdx < itemSize; jdx++) {
            ImageTextModel imageTextModel = (ImageTextModel) itemList.get(jdx);
            if (imageTextModel.imageTextId == textModel1.imageTextId) {
              imageTextModel.edited = true;
              // Empty input is stored as one space. Draw skips texts whose content is empty, so
              // the space keeps the slot drawn and tappable, and because it trims to nothing draw
              // shades it with fillPaint. The replacement persists for later matches.
              if (TextUtils.isEmpty(content)) {
                content = " ";
              }
              imageTextModel.content = content;
              requestRedraw();
              // This break leaves only the inner loop, so the same imageTextId in a later widget
              // is updated as well.
              break;
            }
          }
        }
      }
    }
  }

  /**
   * Takes over the layout and restarts the animator. The animator runs only when the layout has at
   * least one editable cover text. layout.texts must be non-null, and null entries are
   * skipped.
   */
  public void onMaterialChange(SplicingLayout layout) {
    // The template flag is copied before anything else, so the next draw already takes the
    // matching branch.
    this.useTemplates = layout.useTemplates;
    this.layout = layout;
    boolean needAnim = false;
    for (Iterator iterator = layout.texts.iterator(); iterator.hasNext(); ) {
      TextModel tempTextModel = (TextModel) iterator.next();
      if (tempTextModel != null && tempTextModel.isEdit) {
        needAnim = true;
        break;
      }
    }

    // Any previous animator is stopped before the new layout is checked, so a layout without
    // editable texts leaves no animation running.
    if (this.animator != null) {
      this.animator.cancel();
      this.animating = false;
    }

    if (needAnim) {
      // The cancel above always clears animating, so a new animator is created whenever needAnim
      // is true. It counts 0 to 120 linearly over 1000 ms, and one repeat makes it play twice,
      // about 2 seconds in all.
      if (!this.animating && !(this.animator = ValueAnimator.ofInt(0, 120)).isRunning()) {
        this.animator.setDuration(1000L);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setRepeatCount(1);
        // Both listeners receive this layer so they can act on it while the animator runs and when
        // it ends.
        this.animator.addUpdateListener(new AnimationUpdateListener(this, 15));
        this.animator.addListener(new EditorAnimationListener(this, 5));
        this.animator.start();
      }
    }
  }

  @Override
  public FilterResult getOverlay() {
    // This layer contributes no filter overlay.
    return null;
  }

  /**
   * Records the drawable and its bounds, and src must be a Drawable or null. A null drawable, or a
   * GifDrawable without a bitmap, leaves the previous drawableBounds in place.
   */
  @Override
  public void setImageSource(Object src) {
    drawable = (Drawable) src;
    if (drawable != null) {
      if (drawable instanceof BitmapDrawable) {
        // A bitmap's bounds are its intrinsic pixel size, starting at the origin.
        drawableBounds = new RectF(0.0f, 0.0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      } else if (drawable instanceof GifDrawable) {
        if (((GifDrawable) drawable).getFirstFrame() != null) {
          // A GIF's bounds take the layer's size rather than the frame's, so draw stretches the
          // first frame over the whole layer.
          drawableBounds = new RectF(0.0f, 0.0f, layerBounds.width(), layerBounds.height());
        }
      } else {
        // Other drawables keep whatever bounds they already carry; copyBounds returns a new Rect
        // each time.
        drawableBounds = new RectF(drawable.copyBounds());
      }
    }
    // A redraw is requested even for a null source, so clearing the image takes effect
    // immediately.
    requestRedraw();
  }

  @Override
  public void setOpacity(int value) {
  }

  @Override
  public int getZIndex() {
    return 0;
  }

  @Override
  public void onReset() {
  }

  @Override
  public void draw(Canvas canvas) {
    // Template mode draws the image source first; the cover-text pass near the end of draw then
    // places texts over it.
    if (useTemplates) {
      if (drawable instanceof BitmapDrawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (drawMatrix != null) {
          float tx;
          float ty;
          float scale;
          {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            float vw = layerBounds.width();
            float vh = layerBounds.height();
            // Aspect ratios are compared by cross-multiplying, so no division happens here. A
            // bitmap relatively wider than the view is scaled to the view height and its overflow
            // is split horizontally. Example: a 400x200 bitmap in a 1000x1000 view gives 400000 >
            // 200000, so scale = 1000/200 = 5 and the bitmap becomes 2000x1000.
            if (bw * vh > vw * bh) {
              scale = vh / bh;
              tx = StringHelpers.computeScaled(bw, scale, vw, 0.5f);
              ty = 0f;
            } else {
              // A bitmap relatively taller than the view, or of equal ratio, is scaled to the view
              // width, and any vertical offset comes from StringHelpers.computeScaled.
              scale = vw / bw;
              tx = 0f;
              ty = StringHelpers.computeScaled(bh, scale, vh, 0.5f);
            }
          }

          float xOff = layerBounds.width() / 2;
          float yOff = layerBounds.height() / 2;

          tx = xOff - xOff + tx;
          ty = yOff - yOff + ty;

          drawMatrix.reset();
          // Scale is applied before translation, so the offsets are in view pixels and are not
          // scaled again.
          drawMatrix.setScale(scale, scale);
          // Offsets are rounded to whole pixels before they are added.
          drawMatrix.postTranslate(Math.round(tx), Math.round(ty));
          RectF drawableBounds = new RectF();
          if (this.drawableBounds != null) {
            drawMatrix.mapRect(drawableBounds, this.drawableBounds);
          }
        }
        canvas.drawBitmap(bitmap, drawMatrix, strokePaint);
      } else if (drawable instanceof GifDrawable) {
        Bitmap bitmap = ((GifDrawable) drawable).getFirstFrame();
        if (bitmap != null) {
          // The first GIF frame is stretched into drawableBounds; no matrix is used on this path.
          canvas.drawBitmap(bitmap, null, this.drawableBounds, strokePaint);
        }
      } else {
        // The paint's default fill style makes this a solid white rectangle over the whole layer.
        canvas.drawRect(0f, 0f, layerBounds.width(), layerBounds.height(), strokePaint);
      }
    }

    if (hitAreas != null) {
      // Clearing here means a tap can only match rectangles from the latest frame.
      hitAreas.clear();
    }

    if (layout != null && !useTemplates) {
      // If viewBounds still has zero width at this point, the capture is simply repeated on the
      // next draw.
      if (originBounds.width() == 0) {
        originBounds.set(viewBounds);
      }
      ArrayList imageList = layout.images;
      // Every element-mode distance is in layout units, and scale = view width / parentWidth turns
      // it into pixels. Example: parentWidth 750 and a 1500-pixel view give scale 2, so a margin
      // of 20 becomes 40 pixels.
      float layoutWidth = layout.parentWidth;
      if (imageList != null && imageList.size() > 0) {
        // Only the first image entry supplies the top-icon settings, and it must be non-null for
        // any element to be drawn.
        WidgetModel templateImage = (WidgetModel) imageList.get(0);
        AssetManager assetManager = assets;

        if (templateImage != null && templateImage.showTop) {
          Bitmap mask = j_2.n(assetManager,
              "editor_splicing/layouts2/" + templateImage.iconTop);
          float scale = viewBounds.width() / layoutWidth;
          if (mask != null) {
            bitmapBounds.set(0f, 0f, mask.getWidth(), mask.getHeight());
            float centerX = viewBounds.centerX();
            // By default the icon's x comes from CommonHelpers.centeredStart, given the mask
            // width, the scale, 2 and the view centre.
            float alignX = CommonHelpers.centeredStart((float) mask.getWidth(), scale, 2.0f, centerX);
            float alignY = templateImage.iconMarginTop * scale;
            // Any topAlign other than "center", null included, places the icon at iconMarginLeft
            // instead.
            if (!"center".equals(templateImage.topAlign)) {
              alignX = templateImage.iconMarginLeft * scale;
            }
            bitmapMatrix.reset();
            bitmapMatrix.setScale(scale, scale);
            bitmapMatrix.postTranslate(alignX, alignY);
            canvas.drawBitmap(mask, bitmapMatrix, strokePaint);
          }
        }

        if (templateImage != null) {
          float scale = viewBounds.width() / layoutWidth;
          if (elements != null) {
            int count = elements.size();
            for (int i = 0; i < count; i++) {
              SplicingElement element = (SplicingElement) elements.get(i);
              WidgetModel widget = element.widget;
              RectF rectF = element.bounds;
              // In row mode a scaled copy of the element's bounds is used in their place. Vertical
              // placement below then comes from getElementsOffset instead of bounds.top.
              if (rowPositioning) {
                // Element bounds are stored in the element's own design width, so they are scaled
                // by view width over element.layoutWidth. Example: layoutWidth 375 in a 750-pixel
                // view gives 2, and bounds (10,20,100,200) become (20,40,200,400).
                scaleFactor = viewBounds.width() / element.layoutWidth;
                Matrix matrix = new Matrix();
                float factor = scaleFactor;
                matrix.setScale(factor, factor);
                RectF materialBounds = new RectF();
                matrix.mapRect(materialBounds, rectF);
                rectF = materialBounds;
              }

              // The widget and both of its lists must be non-null, because the enhanced for loops
              // below iterate them directly.
              ArrayList imageCoverModelList = widget.imageCovers;
              ArrayList imageTextModelList = widget.imageTexts;
              // draw element text border
              for (ImageTextModel textModel : (ArrayList<ImageTextModel>) imageTextModelList) {
                String lineMode = textModel.special;
                // The connector bar is drawn only for "allLeft" texts of the first element in the
                // list.
                if (!TextUtils.isEmpty(lineMode)
                    && i == 0
                    && "allLeft".equals(lineMode)) {
                  // the line reaches down to the first text of the last element
                  float maxTop;
                  if (rowPositioning) {
                    int last = count - 1;
                    ArrayList textModelList =
                        ((SplicingElement) elements.get(last)).widget.imageTexts;
                    // Row mode passes list position count - 1 as the index to getElementsOffset,
                    // and with no texts on the last element the bar ends at y = 0.
                    maxTop = textModelList != null && textModelList.size() > 0
                        ? ((ImageTextModel) textModelList.get(0)).marginTop * scale
                            + getElementsOffset(viewBounds.width(), last)
                        : 0.0F;
                  } else {
                    int last = count - 1;
                    RectF lastBounds = ((SplicingElement) elements.get(last)).bounds;
                    ArrayList textModelList =
                        ((SplicingElement) elements.get(last)).widget.imageTexts;
                    if (textModelList != null && textModelList.size() > 0) {
                      float firstOffset = ((ImageTextModel) textModelList.get(0)).marginTop * scale;
                      // Without row mode the bar ends at the last element's stored bounds top plus
                      // its first text's scaled top margin.
                      maxTop = lastBounds.top + firstOffset;
                    } else {
                      maxTop = 0.0F;
                    }
                  }
                  float top = textModel.marginTop * scale;
                  float left = textModel.marginLeft * scale;
                  float lineWidth = j_2.h(context, textModel.size * scale);
                  // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                  // so every model colour must be valid.
                  blockPaint.setColor(Color.parseColor(textModel.color));
                  // The bar runs from this text's own scaled margins down to maxTop, with a width
                  // taken from j_2.h.
                  canvas.drawRect(left, top, left + lineWidth, maxTop, blockPaint);
                }
              }
              // draw element text border end

              // draw element icons
              for (ImageCoverModel imageCoverModel : (ArrayList<ImageCoverModel>) imageCoverModelList) {
                // Icons with a special value are skipped here and are not drawn by this layer.
                if (TextUtils.isEmpty(imageCoverModel.special)) {
                  String coverImage = imageCoverModel.imageIcon;
                  if (!TextUtils.isEmpty(coverImage)) {
                    Bitmap icon = j_2.n(assetManager,
                        "editor_splicing/layouts2/" + coverImage);
                    if (icon != null) {
                      float iconWidth = icon.getWidth() * scale;
                      float iconHeight = icon.getHeight() * scale;
                      float yOffset = imageCoverModel.marginTop * scale;
                      float xOffset = imageCoverModel.marginLeft * scale;
                      // The right margin, scaled, is subtracted only by the "right" and
                      // "rightAngleTop" placements.
                      float sizeOffset = imageCoverModel.marginRight * scale;
                      String position = imageCoverModel.imageAlign;
                      float left;
                      float top;
                      if ("left".equals(position)) {
                        // "left" centres the icon in the gap between the canvas's left edge and
                        // the element. Example: rect.left 200 and a 40-pixel icon give (200 - 40)
                        // / 2 = 80, so the icon is centred at 100 before xOffset is added.
                        left = xOffset + (rectF.left - iconWidth) / 2.0F;
                        top = (rowPositioning ? getElementsOffset(viewBounds.width(), element.index)
                            : rectF.top) + yOffset;
                        new RectF(left, top, iconWidth + left, iconHeight + top);
                      } else if ("right".equals(position)) {
                        float right = rectF.right;
                        // "right" centres the icon in the gap between the element's right edge and
                        // the view width. Example: view width 1000, right 800 and icon 40 give 80
                        // + 800 = 880, centring the icon at 900.
                        left = (viewBounds.width() - rectF.right - iconWidth) / 2.0F + right
                            + xOffset - sizeOffset;
                        top = (rowPositioning ? getElementsOffset(viewBounds.width(), element.index)
                            : rectF.top) + yOffset;
                        new RectF(left, top, iconWidth + left, iconHeight + top);
                      } else if ("leftAngleTop".equals(position)) {
                        // The corner placements straddle the element's corner by half the icon
                        // size on each axis.
                        left = rectF.left - iconWidth / 2.0F;
                        top = (rowPositioning ? getElementsOffset(viewBounds.width(), element.index)
                            : rectF.top) - iconHeight / 2.0F;
                        new RectF(left, top, iconWidth + left, iconHeight + top);
                      } else if ("rightAngleTop".equals(position)) {
                        left = rectF.right - iconWidth / 2.0F + xOffset - sizeOffset;
                        top = (rowPositioning ? getElementsOffset(viewBounds.width(), element.index)
                            : rectF.top) - iconHeight / 2.0F + yOffset;
                        new RectF(left, top, iconWidth + left, iconHeight + top);
                      } else if ("leftBottom".equals(position)) {
                        left = rectF.left;
                        if (rowPositioning) {
                          float offset = getElementsOffset(viewBounds.width(), element.index);
                          // In row mode the element's bottom edge is its stacked offset plus its
                          // height at the current view width.
                          top = elementHeightAt(viewBounds.width(), element.index) + offset;
                        } else {
                          top = rectF.bottom;
                        }
                        new RectF(left, top, iconWidth + left, iconHeight + top);
                      } else if ("rightBottom".equals(position)) {
                        left = rectF.right - iconWidth / 2.0F;
                        if (rowPositioning) {
                          float offset = getElementsOffset(viewBounds.width(), element.index);
                          top = elementHeightAt(viewBounds.width(), element.index) + offset;
                        } else {
                          top = rectF.bottom - iconHeight / 2.0F;
                        }
                        new RectF(left, top, iconWidth + left, iconHeight + top);
                      } else if ("leftTop".equals(position)) {
                        // "leftTop" lifts the icon by its own height so it sits above the
                        // element's top edge.
                        left = xOffset + rectF.left;
                        top = (rowPositioning ? getElementsOffset(viewBounds.width(), element.index)
                            : rectF.top) - iconHeight + yOffset;
                        new RectF(left, top, iconWidth + left, iconHeight + top);
                      } else if ("rightTop".equals(position)) {
                        left = rectF.right;
                        top = (rowPositioning ? getElementsOffset(viewBounds.width(), element.index)
                            : rectF.top) + yOffset;
                        new RectF(left, top, iconWidth + left, iconHeight + top);
                      } else if ("topCenter".equals(position)) {
                        left = rectF.left;
                        top = (rowPositioning ? getElementsOffset(viewBounds.width(), element.index)
                            : rectF.top) + yOffset;
                        new RectF(left, top - iconHeight, iconWidth + left, top);
                      } else {
                        // Any other imageAlign value, null included, draws the icon at the canvas
                        // origin.
                        left = 0.0F;
                        top = 0.0F;
                      }

                      iconMatrix.reset();
                      iconMatrix.setScale(scale, scale);
                      // Scale first, then translate, so left and top stay in view pixels.
                      iconMatrix.postTranslate(left, top);
                      canvas.drawBitmap(icon, iconMatrix, strokePaint);
                    }
                  }
                }
              }

              // draw element texts
              for (ImageTextModel imageTextModel : (ArrayList<ImageTextModel>) imageTextModelList) {
                // Texts with a special value, such as "allLeft", are drawn only as the connector
                // bar above, not as glyphs.
                if (TextUtils.isEmpty(imageTextModel.special)) {
                  String activeText = imageTextModel.content;
                  if (!TextUtils.isEmpty(activeText)) {
                    // Model size is in layout units and is scaled, then converted by scaledDensity
                    // and rounded to a whole pixel. Example: size 14, scale 2 and density 3 give
                    // 84.5, truncated to 84.
                    float textSize = (int) (imageTextModel.size * scale
                        * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
                    float textWidth = imageTextModel.maxWidth * scale;
                    placeholderPaint.setTextSize(textSize);
                    // loadTypeface runs for each text on each draw; for named fonts it creates a
                    // new typeface from the asset every time.
                    placeholderPaint.setTypeface(loadTypeface(imageTextModel.font));
                    placeholderPaint.setColor(Color.parseColor(
                        imageTextModel.color));
                    // an unedited date text shows the current date
                    if (2 == imageTextModel.contentType && !imageTextModel.edited) {
                      // The generated text is written back into the model, so editing and
                      // serialization see it.
                      Calendar calendar = Calendar.getInstance();
                      int year = calendar.get(Calendar.YEAR);
                      activeText = j_2.l() + "." + calendar.get(Calendar.DAY_OF_MONTH)
                          + " ," + year;
                      imageTextModel.content = activeText;
                    }

                    // The measured value replaces the designed maxWidth only for text with visible
                    // characters, so whitespace-only texts keep their full designed box and stay
                    // tappable.
                    float measuredWidth = j_2.v(placeholderPaint, activeText)
                        * scale;
                    if (!TextUtils.isEmpty(activeText.trim())) {
                      textWidth = measuredWidth;
                    }

                    float offsetX = imageTextModel.marginLeft * scale;
                    float offsetY = imageTextModel.marginTop * scale;
                    float rectHeight = imageTextModel.lineHeight * scale;
                    // A positionAlign value not handled below leaves this rectangle empty at the
                    // origin. The tap test uses strict comparisons, so such a text can never be
                    // selected.
                    RectF drawnTextRect = new RectF();
                    String position = imageTextModel.positionAlign;
                    if ("left".equals(position)) {
                      float cy = (rowPositioning ? getElementsOffset(viewBounds.width(), element.index)
                          : rectF.top) + offsetY;
                      float half = rectHeight / 2.0F;
                      // "left" spans from offsetX, measured from the canvas's left edge, to the
                      // element's left edge, centred vertically on the element top plus offsetY.
                      drawnTextRect.set(offsetX, cy - half, rectF.left, cy + half);
                    } else if ("right".equals(position)) {
                      float cy;
                      if (rowPositioning) {
                        cy = getElementsOffset(viewBounds.width(), element.index);
                      } else {
                        cy = rectF.top;
                      }

                      float rightX = rectF.right;
                      float half = rectHeight / 2.0F;
                      // "right" spans from the element's right edge to viewBounds.right, with the
                      // same vertical centring as "left".
                      drawnTextRect.set(rightX, cy - half + offsetY, viewBounds.right,
                          cy + offsetY + half);
                    } else if ("topCenter".equals(position)) {
                      float yValue = rowPositioning
                          ? getElementsOffset(viewBounds.width(), element.index) : rectF.top;
                      float centerX = viewBounds.centerX();
                      float half = textWidth / 2.0F;
                      float cy = yValue + offsetY;
                      // "topCenter" centres the box on the view horizontally, with its bottom edge
                      // at the element top plus offsetY.
                      drawnTextRect.set(centerX - half, cy - rectHeight, viewBounds.centerX() + half, cy);
                    } else if ("leftTop".equals(position)) {
                      float yValue = rowPositioning
                          ? getElementsOffset(viewBounds.width(), element.index) : rectF.top;
                      float leftX = rectF.left;
                      float cy = yValue + offsetY;
                      // "leftTop" starts offsetX inside the element's left edge and ends at the
                      // element top plus offsetY.
                      drawnTextRect.set(leftX + offsetX, cy - rectHeight, leftX + textWidth + offsetX, cy);
                    } else if ("rightTop".equals(position)) {
                      float yValue = rowPositioning
                          ? getElementsOffset(viewBounds.width(), element.index) : rectF.top;
                      float rightX = rectF.right - offsetX;
                      float cy = yValue + offsetY;
                      // "rightTop" ends offsetX inside the element's right edge and extends left
                      // by the text width.
                      drawnTextRect.set(rightX - textWidth, cy - rectHeight, rightX, cy);
                    } else if ("leftBottom".equals(position)) {
                      float yValue;
                      if (rowPositioning) {
                        float offset = getElementsOffset(viewBounds.width(), element.index);
                        yValue = elementHeightAt(viewBounds.width(), element.index) + offset;
                      } else {
                        yValue = rectF.bottom;
                      }

                      float leftX = rectF.left;
                      float cy = yValue + offsetY;
                      // The bottom placements measure from the element's bottom edge instead of
                      // its top.
                      drawnTextRect.set(leftX + offsetX, cy - rectHeight, leftX + textWidth + offsetX, cy);
                    } else if ("rightBottom".equals(position)) {
                      float yValue;
                      if (rowPositioning) {
                        float offset = getElementsOffset(viewBounds.width(), element.index);
                        yValue = elementHeightAt(viewBounds.width(), element.index) + offset;
                      } else {
                        yValue = rectF.bottom;
                      }

                      float rightX = rectF.right - offsetX;
                      float cy = yValue + offsetY;
                      drawnTextRect.set(rightX - textWidth, cy - rectHeight, rightX, cy);
                    } else if ("bottomCenter".equals(position)) {
                      float yValue;
                      if (rowPositioning) {
                        float offset = getElementsOffset(viewBounds.width(), element.index);
                        yValue = elementHeightAt(viewBounds.width(), element.index) + offset;
                      } else {
                        yValue = rectF.bottom;
                      }

                      float centerX = viewBounds.centerX() - offsetX;
                      float half = textWidth / 2.0F;
                      float cy = yValue + offsetY;
                      // "bottomCenter" hangs the box below the element's bottom plus offsetY,
                      // shifted left by offsetX from the view centre.
                      drawnTextRect.set(centerX - half, cy, viewBounds.centerX() - offsetX + half,
                          rectHeight + cy);
                    }

                    // drawText's y is the baseline. Most alignments use the box's vertical centre
                    // as the baseline, while "center" uses the box bottom.
                    String textAlign = imageTextModel.align;
                    if ("left".equals(textAlign)) {
                      placeholderPaint.setTextAlign(Paint.Align.LEFT);
                      canvas.drawText(activeText, drawnTextRect.left,
                          drawnTextRect.centerY(), placeholderPaint);
                    } else if ("right".equals(textAlign)) {
                      placeholderPaint.setTextAlign(Paint.Align.RIGHT);
                      canvas.drawText(activeText, drawnTextRect.right,
                          drawnTextRect.centerY(), placeholderPaint);
                    } else if ("topCenter".equals(textAlign)) {
                      placeholderPaint.setTextAlign(Paint.Align.CENTER);
                      float centerX = drawnTextRect.centerX();
                      float midY = drawnTextRect.centerY();
                      canvas.drawText(activeText, centerX, midY, placeholderPaint);
                    } else if ("center".equals(textAlign)) {
                      placeholderPaint.setTextAlign(Paint.Align.CENTER);
                      float centerX = drawnTextRect.centerX();
                      float bottom = drawnTextRect.bottom;
                      canvas.drawText(activeText, centerX, bottom, placeholderPaint);
                    } else {
                      placeholderPaint.setTextAlign(Paint.Align.CENTER);
                      float centerX = drawnTextRect.centerX();
                      float centerY = drawnTextRect.centerY();
                      canvas.drawText(activeText, centerX, centerY, placeholderPaint);
                    }

                    // A whitespace-only text, such as the single space stored by
                    // updateElementText, is shaded so the empty slot stays visible, except in row
                    // mode.
                    if (TextUtils.isEmpty(activeText.trim())) {
                      if (!rowPositioning) {
                        canvas.drawRect(drawnTextRect, fillPaint);
                      }
                    }

                    // Element hit areas are added before cover-text ones, so where they overlap a
                    // tap selects the element text.
                    HitArea hitArea = new HitArea();
                    hitArea.imageTextModel = imageTextModel;
                    hitArea.imageTextRect = drawnTextRect;
                    hitAreas.add(hitArea);
                  }
                }
              }
            }
          }
        }

      }

    }

    // Cover texts are laid out only after setImageSource has supplied bounds, in both template and
    // element mode.
    if (drawableBounds != null) {
      if (layout != null) {
        ArrayList textModels = layout.texts;
        if (originBounds.width() == 0) {
          originBounds.set(viewBounds);
        }

        if (textModels != null && context != null) {
          if (hitAreas != null) {
            for (int i = 0; i < textModels.size(); i++) {
              TextModel textModel = (TextModel) textModels.get(i);
              if (textModel != null) {
                // Model size is converted to pixels with scaledDensity and rounded. Example: size
                // 16 at density 2.75 gives 44.5, truncated to 44.
                int textSizeInt = (int) (textModel.size * context.getResources()
                    .getDisplayMetrics().scaledDensity + 0.5F);
                boolean edited = textModel.edited;
                int type = textModel.contentType;
                String activeText;
                // Edited content always wins. Otherwise contentType 2, 3 and 4 regenerate the text
                // on every draw and write it back into the model, while other types show the
                // stored content.
                if (edited) {
                  activeText = textModel.content;
                } else if (type == 0) {
                  activeText = textModel.content;
                } else if (type == 2) {
                  String dateFormat = textModel.timeType;
                  // The model's timeType is used as a SimpleDateFormat pattern, formatted with the
                  // current date in the default locale; an invalid pattern throws
                  // IllegalArgumentException.
                  activeText = (new SimpleDateFormat(dateFormat))
                      .format(new Date());
                  textModel.content = activeText;
                } else if (type == 1) {
                  activeText = textModel.content;
                } else if (type == 3) {
                  activeText = j_2.l();
                  textModel.content = activeText;
                } else if (type == 4) {
                  activeText = j_2.m();
                  textModel.content = activeText;
                } else {
                  activeText = textModel.content;
                }

                float layoutScale = viewBounds.width() / layout.parentWidth;
                Matrix matrix = new Matrix();
                float[] vec = new float[2];
                float width = textModel.x;
                float height = textModel.y;
                // In template mode the point goes through the bitmap's matrix, so the text follows
                // the cropped image. Otherwise it is scaled by view width over parentWidth.
                // Example: 750 and 1500 with x = 100, y = 200 give (200, 400).
                if (useTemplates) {
                  matrix.set(drawMatrix);
                } else {
                  width *= layoutScale;
                  height *= layoutScale;
                }

                matrix.mapPoints(vec, new float[] {width, height});
                Typeface typeface = loadTypeface(textModel.textFont);
                textPaint.setTypeface(typeface);
                textPaint.setColor(Color.parseColor(textModel.color));
                // The pixel size is divided by originBounds width over current view width.
                // Example: origin 1080 and view 540 give a ratio of 2, so 44-pixel text is drawn
                // at 22.
                textPaint.setTextSize(textSizeInt / (originBounds.width() / viewBounds.width()));
                // This is the ratio of the mapped y to the pre-map y, and it rescales model
                // height, width and maxWidth. Outside template mode the matrix is identity, so the
                // ratio is 1 and those sizes are used as stored.
                float textPaddingConverted = vec[1] / height;
                int textHeight = (int) (textModel.height * textPaddingConverted);
                int textWidth;
                if (TextUtils.isEmpty(activeText)) {
                  // An empty text uses the model's designed width, so its placeholder box still
                  // has a tappable size.
                  textWidth = (int) (textModel.width * textPaddingConverted);
                } else {
                  textWidth = j_2.v(textPaint, activeText);
                }
                int textMaxWidthInt = (int) (textModel.maxWidth * textPaddingConverted);
                boolean empty = TextUtils.isEmpty(activeText);
                boolean editable = textModel.isEdit;
                // shorten edited text that is wider than allowed
                if (!empty
                    && textWidth > textMaxWidthInt
                    && type <= 1
                    && editable
                    && edited) {
                  try {
                    if (!TextUtils.isEmpty(activeText) && activeText.length() > 0) {
                      // Prefixes are tried from longest to shortest. At the first prefix of length
                      // above 1 whose j_2.v value fits, its last character is dropped and "..." is
                      // appended. Example: if the 8-character prefix of "Hello World" fits, the
                      // result is "Hello W...".
                      for (int len = activeText.length(); len > 0; len--) {
                        if (j_2.v(textPaint, activeText.substring(0, len)) <= textMaxWidthInt
                            && len > 1) {
                          activeText = activeText.substring(0, len - 1) + "...";
                          break;
                        }
                      }
                    }
                  } catch (StringIndexOutOfBoundsException ex) {
                    if (!TextUtils.isEmpty(activeText)
                        && activeText.length() > 0) {
                      // In the exception branch the kept length is maxWidth divided by the j_2.v
                      // value of the first character, capped at textLong, and "..." is appended.
                      int maxCount = Math.abs(textMaxWidthInt
                          / j_2.v(textPaint, activeText.substring(0, 1)));
                      int maxLength = textModel.textLong;
                      if (maxCount > maxLength) {
                        maxCount = maxLength;
                      }
                      activeText =
                          activeText.substring(0, maxCount) + "...";
                    }
                  }
                }

                if (textWidth > textMaxWidthInt) {
                  // Width is measured again after any shortening, so the hit box matches the
                  // string actually drawn.
                  textWidth = j_2.v(textPaint, activeText);
                }

                RectF drawnRect = new RectF();
                String align = textModel.align;
                if ("left".equals(align)) {
                  textPaint.setTextAlign(Paint.Align.LEFT);
                  float left = vec[0];
                  float baseY = vec[1];
                  // The box spans baseY - 1.5h - 10 to baseY - h/2 + 10. Example: baseY 500 and
                  // textHeight 40 give 430 to 490, around the baseline drawn at 480.
                  drawnRect.set(left, baseY - textHeight * 1.5F - TEXT_OFFSET,
                      textWidth + left, baseY - textHeight / 2 + TEXT_OFFSET);
                } else if ("right".equals(align)) {
                  textPaint.setTextAlign(Paint.Align.RIGHT);
                  float right = vec[0];
                  float baseY = vec[1];
                  drawnRect.set(right - textWidth, baseY - textHeight * 1.5F - TEXT_OFFSET,
                      right, baseY - textHeight / 2 + TEXT_OFFSET);
                } else {
                  textPaint.setTextAlign(Paint.Align.CENTER);
                  float centerX = vec[0];
                  // Integer division: an odd textWidth such as 101 gives a half width of 50.
                  float half = textWidth / 2;
                  float baseY = vec[1];
                  drawnRect.set(centerX - half, baseY - textHeight * 1.5F - TEXT_OFFSET,
                      centerX + half, baseY - textHeight / 2 + TEXT_OFFSET);
                }

                // Each cover text gets a hit area, editable or not; onSingleTapUp opens input only
                // for editable ones.
                HitArea hitArea = new HitArea();
                hitArea.textModel = textModel;
                hitArea.textRect = drawnRect;
                hitAreas.add(hitArea);
                if (editable && drawBorder) {
                  canvas.drawRect(drawnRect, fillPaint);
                  canvas.drawRect(drawnRect, dashPaint);
                }

                // An empty cover text is shaded so its slot stays visible, except in row mode.
                if (TextUtils.isEmpty(activeText)) {
                  if (!rowPositioning) {
                    canvas.drawRect(drawnRect, fillPaint);
                  }
                }

                // The baseline is half the text height above the mapped point, and the paint
                // alignment set above anchors it horizontally at vec[0].
                canvas.drawText(activeText, vec[0], vec[1]
                    - textHeight / 2, textPaint);
              }
            }
          }

        }
      }
    }
  }

  /**
   * Finds the element whose index field matches and returns its base height scaled to the given
   * width, or 0 when none matches. Example: base 375x200 at width 750 gives 400.
   */
  public float elementHeightAt(float width, int index) {
    int count = elements.size();
    for (int i = 0; i < count; i++) {
      SplicingElement element = (SplicingElement) elements.get(i);
      if (element.index == index) {
        float scale = width / element.baseWidth;
        return element.baseHeight * scale;
      }
    }

    return 0.0F;
  }

  public Typeface loadTypeface(String fontName) {
    Typeface typeface;
    // "default", null and empty names all map to the default typeface; "DEFAULT_BOLD" and "BOLD"
    // are the other built-in names.
    if ("default".equals(fontName) || TextUtils.isEmpty(fontName)) {
      typeface = Typeface.DEFAULT;
    } else if ("DEFAULT_BOLD".equals(fontName)) {
      typeface = Typeface.DEFAULT_BOLD;
    } else if ("BOLD".equals(fontName)) {
      typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    } else {
      String fontPath = "editor_font/" + fontName;
      AssetManager assets = this.assets;
      // Any other name is read from "editor_font/"; Typeface.createFromAsset throws a
      // RuntimeException when that asset cannot be loaded.
      typeface = Typeface.createFromAsset(assets, fontPath);
    }

    return typeface;
  }

  @Override
  public boolean setBounds(RectF newSize, RectF oldSize, RectF displaySize, boolean flag) {
    // A null size leaves viewBounds as it was, while the base class still receives the call.
    if (newSize != null) {
      RectF viewBounds = this.viewBounds;
      if (viewBounds != null) {
        viewBounds.set(newSize);
      }
    }

    super.setBounds(newSize, oldSize, displaySize, flag);
    // Always reports false, whatever the base class does.
    return false;
  }

  @Override
  public boolean handleEvent(GestureInput input) {
    // Generic gesture input is not consumed by this layer.
    return false;
  }

  @Override
  public void onTouchMove(MotionEvent e) {
  }

  @Override
  public boolean onTouchEnd(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onDown(MotionEvent event) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    boolean isSelect = false;
    float x = e.getX();
    float y = e.getY();
    ArrayList ha = hitAreas;
    HitArea hitArea = null;
    SplicingLayoutFragment splicingFragment;
    if (ha != null) {
      int size = ha.size();

      // Areas are tested in draw order and the first match wins. Comparisons are strict, so a tap
      // exactly on an edge misses, as does any zero-size rectangle.
      for (int i = 0; i < size; i++) {
        HitArea h = (HitArea) ha.get(i);
        if (h.textRect != null) {
          RectF textRect = h.textRect;
          if (x > textRect.left && x < textRect.right) {
            if (y > textRect.top && y < textRect.bottom) {
              hitArea = h;
              break;
            }
          }
        }

        if (h.imageTextRect != null) {
          RectF blockRect = h.imageTextRect;
          if (x > blockRect.left && x < blockRect.right) {
            if (y > blockRect.top && y < blockRect.bottom) {
              hitArea = h;
              break;
            }
          }
        }
      }
    }

    // Selection is replaced on every tap and cleared on a miss, so after a miss updateElementText
    // has no target.
    selectedItem = hitArea;
    if (hitArea != null) {
      ImageTextModel imageTextModel = hitArea.imageTextModel;
      TextModel textModel = hitArea.textModel;
      EditorController editorCallback = this.editorCallback;
      String text;
      PhotoEditorActivity editor;
      // Only editable cover texts open input. A non-editable cover text still becomes selected,
      // and the tap still returns true.
      if (editorCallback != null && textModel != null && textModel.isEdit) {
        this.inputMaxLength = textModel.textLong;

        editor = editorCallback.activity;
        splicingFragment = editor.splicingLayoutFragment;
        // The layout picker fragment is closed first, and its menu reset, so it does not stay open
        // beside the input bar.
        if (splicingFragment != null) {
          editor.removeSplicingLayoutFragment(splicingFragment);
          editor.splicingLayoutFragment = null;
          editor.editorMenu.resetMenu();
        }

        text = textModel.content;
        int maxLength = this.inputMaxLength;

        editor.textCountView.setText("0/" + maxLength);
        // The length filter is installed before setText, and TextView applies filters to setText
        // too, so longer existing content is cut to maxLength.
        editor.textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editor.textInputBar.setAlpha(1.0F);
        editor.textInputBar.setVisibility(View.VISIBLE);
        editor.textCountView.setVisibility(View.VISIBLE);
        editor.menuBar.setVisibility(View.GONE);
        editor.textInput.setText("" + text);
        editor.textInput.setHint(text);
        editor.textInput.setMaxLines(1);
        editor.textInput.setSingleLine(true);

        // The cursor goes to the end of the text, or to maxLength when the text is longer; any
        // failure while placing it is ignored.
        try {
          if (text.length() <= maxLength) {
            editor.textInput.setSelection(text.length());
          } else {
            editor.textInput.setSelection(maxLength);
          }
        } catch (Exception ex) {
        }

        // contentType picks the keyboard: 2 gets a datetime keyboard, 3 gets raw input type 16,
        // and all others get plain text.
        int type = textModel.contentType;
        if (type == 2) {
          editor.textInput.setInputType(InputType.TYPE_CLASS_DATETIME);
        } else if (type == 3) {
          editor.textInput.setInputType(16);
        } else {
          editor.textInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        editor.textInput.setFocusable(true);
        editor.textInput.setFocusableInTouchMode(true);
        editor.textInput.requestFocus();
        // The field is made focusable and focused before the soft keyboard is requested, so the
        // keyboard attaches to it.
        editor.inputMethodManager.showSoftInput(editor.textInput, 0);
        TextEditFragment textPanel = editor.textPanel;
        // An open text panel is closed and the layer view's selection cleared, leaving only the
        // inline input active.
        if (textPanel != null) {
          editor.removeTextPanel(textPanel);
          SplicingLayerView layerView = editor.layerView;
          if (layerView != null) {
            layerView.clearSelection();
          }

          editor.textPanel = null;
        }
      } else if (editorCallback != null && imageTextModel != null) {

        inputMaxLength = imageTextModel.textLong;

        editor = editorCallback.activity;
        splicingFragment = editor.splicingLayoutFragment;
        if (splicingFragment != null) {
          editor.removeSplicingLayoutFragment(splicingFragment);
          editor.splicingLayoutFragment = null;
          editor.editorMenu.resetMenu();
        }

        // Element text is trimmed, so a stored single-space placeholder opens as an empty field.
        text = imageTextModel.content.trim();
        int maxLength = inputMaxLength;

        editor.textCountView.setText("0/" + maxLength);
        editor.textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editor.textInputBar.setAlpha(1.0f);
        editor.textInputBar.setVisibility(View.VISIBLE);
        editor.textCountView.setVisibility(View.VISIBLE);
        editor.menuBar.setVisibility(View.GONE);
        editor.textInput.setText("" + text);
        editor.textInput.setHint(text);
        editor.textInput.setMaxLines(1);
        editor.textInput.setSingleLine(true);

        try {
          if (text.length() <= maxLength) {
            editor.textInput.setSelection(text.length());
          } else {
            editor.textInput.setSelection(maxLength);
          }
        } catch (Exception ignored) {
        }

        editor.textInput.setFocusable(true);
        editor.textInput.setFocusableInTouchMode(true);
        editor.textInput.requestFocus();
        editor.inputMethodManager.showSoftInput(editor.textInput, 0);
        TextEditFragment textPanel = editor.textPanel;
        if (textPanel != null) {
          editor.removeTextPanel(textPanel);
          SplicingLayerView layerView = editor.layerView;
          if (layerView != null) {
            layerView.clearSelection();
          }

          editor.textPanel = null;
        }
      }
      // Any hit counts as a selection, even when editorCallback is null and no input opened.
      isSelect = true;
    } else {
      EditorController editorCallback = this.editorCallback;
      if (editorCallback != null) {
        PhotoEditorActivity editor = editorCallback.activity;
        // A miss in splicing mode with the cover enabled re-applies the layer view's current
        // layout index.
        if (editor.isSplicingMode) {
          SplicingLayerView layerView = editor.layerView;
          if (layerView != null && editor.isCoverEnabled) {
            editor.layoutIndex = layerView.getLayoutIndex();
            editor.applyLayoutIndex(editor.layerView.getLayoutIndex());
          }
        }
      }
    }

    // A redraw follows every tap, so hit areas and highlights are rebuilt for the new selection.
    requestRedraw();
    return isSelect;
  }

  @Override
  public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
    // Scrolls are reported as consumed, yet the layer changes nothing on them.
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    // Pinch scaling is not consumed by this layer.
    return false;
  }

  public LayerCommand createTextLayer(String text) {
    // The command keeps a reference back to this layer. Layout width and maxHeight are copied only
    // when a layout is set.
    LayerCommand command = new LayerCommand(2, layerContext, text);
    if (layout != null) {
      int layoutWidth = this.layout.parentWidth;
      command.layoutWidth = layoutWidth;
      command.maxHeight = maxHeight;
    }
    command.layer = this;
    return command;
  }

  /*
   * Vertical position of the element with the given index: the top margin of the
   * first element plus the scaled heights and spacings of all elements before it.
   */
  public float getElementsOffset(float maxWidth, int index) {
    // The shared accumulator is reset on entry, so each call computes from scratch.
    elementsHeight = 0.0F;
    float scale = 1.0F;
    float topOffset = 0.0F;
    Iterator iterator = elements.iterator();
    while (iterator.hasNext()) {
      SplicingElement element = (SplicingElement) iterator.next();
      float space;
      // topOffset stays zero until an element with a non-zero topMargin appears, so the first such
      // element supplies the top margin, scaled by view width over parentWidth. layout must be
      // non-null.
      if (topOffset == 0.0F) {
        scale = viewBounds.width() / layout.parentWidth;
        space = element.topMargin;
        topOffset += space * scale;
      }

      // Every element whose index is lower counts, in any list order. Each adds its base height
      // scaled to maxWidth plus its scaled spacing. Example: two 375x200 elements at maxWidth 750,
      // spacing 10, scale 1 and topMargin 30 give 410 + 410 + 30 = 850.
      if (element.index < index) {
        float scaledMaxWidth = maxWidth / element.baseWidth;
        space = element.spacing * scale;
        elementsHeight = element.baseHeight * scaledMaxWidth + elementsHeight + space;
      }
    }

    return elementsHeight + topOffset;
  }

  @Override
  public void serialize(JsonWriter writer) throws IOException {
    writer.beginObject();
    writer.name("LAYER");
    writer.value("SPLICING_COVER");
    writer.name("PARAMS");
    writer.beginObject();
    // URI and PATH are optional keys; every other key in this block is always written.
    if (uri != null) {
      writer.name("URI");
      writer.value(uri);
    }

    if (path != null) {
      writer.name("PATH");
      writer.value(path.toString());
    }

    writer.name("CUSTOM_IMAGE");
    writer.value(customImage);
    writer.name("SCALE");
    writer.value(scale);
    writer.name("WIDTH");
    // Width and height come from the base layer bounds, not from viewBounds.
    writer.value(layerBounds.width());
    writer.name("HEIGHT");
    writer.value(layerBounds.height());
    writer.name("IsUseTemplates");
    writer.value(useTemplates);
    writer.name("MaxHeight");
    writer.value(maxHeight);

    if (originBounds != null) {
      // originBounds is never null, so these keys are always present, with zero sizes if draw
      // never captured them.
      writer.name("ORIGIN_WIDTH");
      writer.value(originBounds.width());
      writer.name("ORIGIN_HEIGHT");
      writer.value(originBounds.height());
    }

    // Without a layout, or without its text list, the parameter object and the outer object are
    // closed right here, so no layout keys appear.
    if (layout == null) {
      writer.endObject();
      writer.endObject();
    } else {
      if (layout.texts == null) {
        writer.endObject();
        writer.endObject();
      } else {
        // Lowercase "origin_height" carries the current view height, while "ORIGIN_HEIGHT" above
        // carries the captured originBounds height.
        writer.name("origin_height");
        writer.value(viewBounds.height());
        writer.name("splicingLayoutId");
        writer.value(layout.id);
        writer.name("layoutWidth");
        writer.value(layout.parentWidth);
        ArrayList texts = layout.texts;
        if (texts != null) {
          writer.name("splicingCoverText");
          writer.beginArray();
          Iterator textModelIterator = texts.iterator();
          while (textModelIterator.hasNext()) {
            TextModel textModel = (TextModel) textModelIterator.next();
            // Every entry in layout.texts must be non-null here, unlike in onMaterialChange, which
            // skips null entries.
            textModel.serialize(writer);
          }
          writer.endArray();
        }

        ArrayList images = layout.images;
        if (images != null) {
          writer.name("splicingCoverImage");
          writer.beginArray();
          Iterator widgetModelIterator = images.iterator();
          while (widgetModelIterator.hasNext()) {
            WidgetModel imageModel = (WidgetModel) widgetModelIterator.next();
            imageModel.serialize(writer);
          }
          writer.endArray();
        }

        // The element array is always written when layout texts exist, and may be empty.
        writer.name("splicingCoverElement");
        writer.beginArray();
        Iterator elementIterator = elements.iterator();
        while (elementIterator.hasNext()) {
          SplicingElement element = (SplicingElement) elementIterator.next();
          element.serialize(writer);
        }
        writer.endArray();

        // The first endObject closes PARAMS and the second closes the layer object opened at the
        // start.
        writer.endObject();
        writer.endObject();
      }
    }
  }
}
