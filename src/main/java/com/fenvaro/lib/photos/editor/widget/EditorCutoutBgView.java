package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

/** The backdrop behind the cutout view: the chosen background tile repeated over the view. */
public class EditorCutoutBgView extends View {
    public EditorCutoutBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCutoutBackgroundBitmap(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        setBackground(drawable);
    }
}
