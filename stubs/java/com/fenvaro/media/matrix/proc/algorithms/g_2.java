// Stand-in for the image-processing library's vignette ("strength", "radius"), on the CPU.
package com.fenvaro.media.matrix.proc.algorithms;

public final class g_2 extends Algorithm {
    @Override
    public void apply(int[] pixels, int width, int height) {
        float radius = c.getFloat("radius", 0f);
        float strength = c.getFloat("strength", 0.5f);
        if (radius <= 0f) return;
        float cx = width / 2f, cy = height / 2f, max = (float) Math.hypot(cx, cy);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float d = (float) Math.hypot(x - cx, y - cy) / max;
                float k = 1f - Math.max(0f, d - (1f - radius)) * strength * 2f;
                int p = pixels[y * width + x];
                pixels[y * width + x] = argb(p >>> 24, ((p >> 16) & 255) * k, ((p >> 8) & 255) * k, (p & 255) * k);
            }
        }
    }
}
