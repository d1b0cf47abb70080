/*
 * A Glide bitmap transformation that strokes a rectangle of one colour along the image's edges.
 * Its cache key, equals and hashCode all depend on that colour, so Glide caches and reuses results
 * per colour.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Draws a border of the given colour around the image (the album thumbnail's frame). */
public class BorderTransformation extends BitmapTransformation {
    private final int color;

    public BorderTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Works on a mutable ARGB_8888 copy because the canvas needs a writable bitmap; the result
        // keeps the input's size, whatever outWidth and outHeight ask.
        Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        // The border is one twentieth of the shorter side and at least 2 pixels: a 400 by 300
        // image gets a 15-pixel border.
        float width = Math.max(2f, Math.min(result.getWidth(), result.getHeight()) / 20f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        // The stroke is centred on the rectangle's edges, so insetting by half the width keeps the
        // whole border inside the bitmap.
        new Canvas(result).drawRect(width / 2, width / 2, result.getWidth() - width / 2, result.getHeight() - width / 2, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("BorderTransformation" + color).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderTransformation && ((BorderTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return ("BorderTransformation" + color).hashCode();
    }
}
