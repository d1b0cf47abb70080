package app.editor.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import app.editor2.LayerContext;
import element.Element;
import model.EditorStickerItem;
import params.ShapeParams;

/** The stickers' layer: its stickers, drawn in the order they were put on. */
public class ShapeEffect extends EditorHost {
    public ShapeEffect(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    /** The layer of a sticker that the sticker panel picked, with its picture when it is on this device. */
    public static ShapeEffect of(LayerContext layerContext, EditorStickerItem sticker) {
        ShapeEffect layer = new ShapeEffect(layerContext.getContext(), layerContext);
        Bitmap bitmap = BitmapFactory.decodeFile(sticker.getImageSource());
        if (bitmap != null) layer.add(new ShapeParams(layer, new BitmapDrawable(layer.context.getResources(), bitmap)));
        return layer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return moveTopElement(event);
    }

    @Override
    public void draw(Canvas canvas) {
        for (Element element : elements) {
            ((ShapeParams) element).draw(canvas);
        }
    }
}
