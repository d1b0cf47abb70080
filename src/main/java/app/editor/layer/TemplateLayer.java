package app.editor.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.InputStream;

import app.editor.shape.ShapeResult;
import app.editor2.LayerContext;

/**
 * The free collage's template: the picture read from its path (an app asset as
 * file:///android_asset/..., or a file), drawn over the layer's bounds; isCustom marks one the
 * user picked, and an editable template takes touches.
 */
public class TemplateLayer extends BaseLayer {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    public boolean editable;
    public boolean isCustom;
    public String path;
    public int type;
    public ShapeResult shape;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public TemplateLayer(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public ShapeResult loadShape(String path) {
        Bitmap bitmap = null;
        try (InputStream in = path.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(path.substring(ASSET_PREFIX.length()))
                : new java.io.FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("TemplateLayer", "load " + path + " e=" + e.getMessage());
        }
        shape = new ShapeResult(path, bitmap);
        refresh();
        return shape;
    }

    @Override
    public void draw(Canvas canvas) {
        if (shape != null && shape.bitmap != null) {
            canvas.drawBitmap(shape.bitmap, null, bounds, paint);
        }
    }
}
