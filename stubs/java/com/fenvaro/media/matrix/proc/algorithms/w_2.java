// Stand-in for the image-processing library's white balance, on the CPU: the pixel at
// ("wBalanceX", "wBalanceY"), each 0 to 1, is taken as grey; -1 leaves the image as it is.
package com.fenvaro.media.matrix.proc.algorithms;

public final class w_2 extends Algorithm {
    @Override
    public void apply(int[] pixels, int width, int height) {
        float fx = c.getFloat("wBalanceX", -1f), fy = c.getFloat("wBalanceY", -1f);
        if (fx < 0 || fy < 0) return;
        int ref = pixels[Math.min((int) (fy * height), height - 1) * width + Math.min((int) (fx * width), width - 1)];
        float r0 = Math.max(1, (ref >> 16) & 255), g0 = Math.max(1, (ref >> 8) & 255), b0 = Math.max(1, ref & 255);
        float gray = (r0 + g0 + b0) / 3f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24, ((p >> 16) & 255) * gray / r0, ((p >> 8) & 255) * gray / g0, (p & 255) * gray / b0);
        }
    }
}
