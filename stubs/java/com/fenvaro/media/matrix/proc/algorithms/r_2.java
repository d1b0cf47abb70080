// Stand-in for the image-processing library's film grain ("grain_amount", "grain_size" 0 to
// 1), on the CPU; the noise is seeded, so the same image gives the same grain.
package com.fenvaro.media.matrix.proc.algorithms;

import java.util.Random;

public final class r_2 extends Algorithm {
    @Override
    public void apply(int[] pixels, int width, int height) {
        float amount = c.getFloat("grain_amount", 0f);
        if (amount == 0f) return;
        int size = 1 + (int) (c.getFloat("grain_size", 0f) * 3);
        Random random = new Random(width * 31L + height);
        for (int y = 0; y < height; y += size) {
            for (int x = 0; x < width; x += size) {
                float n = (random.nextFloat() - 0.5f) * 128 * amount;
                for (int yy = y; yy < Math.min(y + size, height); yy++) {
                    for (int xx = x; xx < Math.min(x + size, width); xx++) {
                        int p = pixels[yy * width + xx];
                        pixels[yy * width + xx] = argb(p >>> 24, ((p >> 16) & 255) + n, ((p >> 8) & 255) + n, (p & 255) + n);
                    }
                }
            }
        }
    }
}
