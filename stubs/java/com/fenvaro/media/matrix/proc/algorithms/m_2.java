// Stand-in for the image-processing library's sketch ("stroke_intensity", "use_sketch",
// "color_sketch"), on the CPU: edges drawn dark over white, or over the colours.
package com.fenvaro.media.matrix.proc.algorithms;

public final class m_2 extends Algorithm {
    @Override
    public void apply(int[] pixels, int width, int height) {
        float intensity = c.getFloat("stroke_intensity", 0f) / 100f;
        if (!c.getBoolean("use_sketch") || intensity == 0f) return;
        boolean color = c.getBoolean("color_sketch");
        int[] src = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = src[y * width + x];
                int q = src[Math.min(y + 1, height - 1) * width + Math.min(x + 1, width - 1)];
                float edge = Math.abs(gray(p) - gray(q)) * (1 + 4 * intensity);
                float r = color ? ((p >> 16) & 255) : 255, g = color ? ((p >> 8) & 255) : 255, b = color ? (p & 255) : 255;
                pixels[y * width + x] = argb(p >>> 24, r - edge, g - edge, b - edge);
            }
        }
    }

    private static float gray(int p) {
        return 0.299f * ((p >> 16) & 255) + 0.587f * ((p >> 8) & 255) + 0.114f * (p & 255);
    }
}
