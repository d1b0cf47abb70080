// Stand-in for the image-processing library's mosaic ("mosaicType" picks the cell size), on
// the CPU.
package com.fenvaro.media.matrix.proc.algorithms;

public final class q_2 extends Algorithm {
    @Override
    public void apply(int[] pixels, int width, int height) {
        int cell = 8 * ((int) c.getFloat("mosaicType", 3f) + 1);
        for (int y = 0; y < height; y += cell) {
            for (int x = 0; x < width; x += cell) {
                int p = pixels[y * width + x];
                for (int yy = y; yy < Math.min(y + cell, height); yy++) {
                    for (int xx = x; xx < Math.min(x + cell, width); xx++) pixels[yy * width + xx] = p;
                }
            }
        }
    }
}
