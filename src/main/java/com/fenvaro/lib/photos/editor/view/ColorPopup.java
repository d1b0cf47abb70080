/*
 * A bottom-anchored popup picker whose PickerView reads and writes the hue, saturation and value
 * fields of one palette object, held by reference. Touches update that palette and redraw, color()
 * builds the colour from it, and lifting the finger hands that colour to the listener.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.image.holder.ColorPalette;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import theme.ThemeStyle;

/**
 * The tools' custom colour picker, shown at the bottom of the screen: a saturation and value
 * square over a hue bar. It starts where the palette stands, keeps each pick in the palette, and
 * hands the picked colour to the listener.
 */
public class ColorPopup extends PopupWindow {
    public final ColorPalette palette;
    public final View anchorView;
    /** Takes the picked colour: a function of it, as the tools hand in. */
    public Object listener;

    public ColorPopup(Activity activity, ColorPalette palette, ThemeStyle theme) {
        super(activity);
        this.palette = palette != null ? palette : new ColorPalette();
        this.anchorView = activity.getWindow().getDecorView();
        // The height is 220 dp in pixels, so a density of 2.0 gives 440 px.
        int height = (int) (220 * activity.getResources().getDisplayMetrics().density);
        setContentView(new PickerView(activity));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(theme == ThemeStyle.WHITE ? Color.WHITE : 0xFF222222));
    }

    public int color() {
        // moveX is the saturation and moveY the value, each 0 to 1. Hue 360 wraps to 0.
        return Color.HSVToColor(new float[]{palette.hue % 360f, palette.moveX, palette.moveY});
    }

    private final class PickerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PickerView(Context context) {
            super(context);
        }

        /**
         * The hue bar takes the bottom fifth, and the square stops 8 px above it.
         */
        private float barTop() {
            return getHeight() * 0.8f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float top = barTop();
            int hueColor = Color.HSVToColor(new float[]{palette.hue % 360f, 1f, 1f});
            paint.setShader(new LinearGradient(0, 0, w, 0, Color.WHITE, hueColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, top - 8, paint);
            // A transparent-to-black vertical gradient over the white-to-hue one darkens the
            // square towards the bottom.
            paint.setShader(new LinearGradient(0, 0, 0, top - 8, 0x00000000, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, top - 8, paint);
            int[] hues = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
            paint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, top, w, getHeight(), paint);
            paint.setShader(null);
            paint.setColor(color());
            // Value 1 sits at the top, so moveY 0.75 with a square 200 px tall puts the marker at
            // y 50.
            canvas.drawCircle(palette.moveX * w, (1f - palette.moveY) * (top - 8), 14f, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The width is floored at 1 so an unlaid view does not divide by zero.
            float x = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
            float top = barTop();
            // A touch in the bar sets only the hue, so x 0.5 gives 180. A touch in the 8 px gap
            // clamps the value to 0.
            if (event.getY() >= top) {
                palette.hue = x * 360f;
            } else {
                palette.moveX = x;
                palette.moveY = 1f - Math.max(0f, Math.min(1f, event.getY() / (top - 8)));
            }
            invalidate();
            // Dragging only updates the palette. The colour goes out once, on release, and only to
            // a Function1 listener.
            if (event.getAction() == MotionEvent.ACTION_UP && listener instanceof Function1) {
                ((Function1<Object, Unit>) listener).invoke(color());
            }
            return true;
        }
    }
}
