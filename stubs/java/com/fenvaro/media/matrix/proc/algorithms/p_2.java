// Stand-in for the image-processing library's colour lookup (a 512x512 table of 8x8 tiles,
// "intensity" 0 to 1 mixing it in), on the CPU.
package com.fenvaro.media.matrix.proc.algorithms;

import android.graphics.Bitmap;

public final class p_2 extends Algorithm {
    public Bitmap lut;
    /** The table's load not yet done, if any. */
    public Runnable pending;

    @Override
    public void apply(int[] pixels, int width, int height) {
        Runnable load = pending;
        if (load != null) load.run();
        Bitmap table = lut;
        float mix = c.getFloat("intensity", 0f);
        if (table == null || mix == 0f || table.getWidth() < 512 || table.getHeight() < 512) return;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = ((p >> 16) & 255) >> 2, g = ((p >> 8) & 255) >> 2, b = (p & 255) >> 2;
            int q = table.getPixel((b % 8) * 64 + r, (b / 8) * 64 + g);
            pixels[i] = argb(p >>> 24,
                    ((p >> 16) & 255) + (((q >> 16) & 255) - ((p >> 16) & 255)) * mix,
                    ((p >> 8) & 255) + (((q >> 8) & 255) - ((p >> 8) & 255)) * mix,
                    (p & 255) + ((q & 255) - (p & 255)) * mix);
        }
    }
}
