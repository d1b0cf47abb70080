// Stand-in for the image-processing library's per-pixel adjustments (brightness, contrast,
// saturation and the like), done on the CPU. "intensity" is the filter's value, -100 to 100;
// CURVES maps each channel through its table (red, green, blue; a null one leaves it as it is).
package com.fenvaro.media.matrix.proc.algorithms;

public final class ColorAlgorithm extends Algorithm {
    public final String kind;
    public Object[] curves;

    public ColorAlgorithm(String kind) {
        this.kind = kind;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        if (kind.equals("CURVES")) {
            for (int i = 0; curves != null && i < pixels.length; i++) {
                int p = pixels[i];
                pixels[i] = argb(p >>> 24, map(0, (p >> 16) & 255), map(1, (p >> 8) & 255), map(2, p & 255));
            }
            return;
        }
        float v = c.getFloat("intensity", 0f) / 100f;
        if (v == 0f) return;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
            float gray = 0.299f * r + 0.587f * g + 0.114f * b;
            switch (kind) {
                case "BRIGHTNESS": case "SHADOWS": case "HIGH_LIGHT_AND_SHADOW":
                    r += 100 * v; g += 100 * v; b += 100 * v;
                    break;
                case "EXPOSURE":
                    float f = (float) Math.pow(2, v);
                    r *= f; g *= f; b *= f;
                    break;
                case "CONTRAST":
                    r = (r - 128) * (1 + v) + 128; g = (g - 128) * (1 + v) + 128; b = (b - 128) * (1 + v) + 128;
                    break;
                case "SATURATION": case "VIVIDNESS": case "SKIN_ROSY":
                    r = gray + (r - gray) * (1 + v); g = gray + (g - gray) * (1 + v); b = gray + (b - gray) * (1 + v);
                    break;
                case "BLACK_WHITE":
                    r = r + (gray - r) * Math.abs(v); g = g + (gray - g) * Math.abs(v); b = b + (gray - b) * Math.abs(v);
                    break;
                case "TEMPERATURE":
                    r += 40 * v; b -= 40 * v;
                    break;
                case "HUE":
                    r += 60 * v; g -= 30 * v; b -= 30 * v;
                    break;
                case "FOGGED": case "SKIN_WHITEN":
                    r += (255 - r) * Math.abs(v) / 2; g += (255 - g) * Math.abs(v) / 2; b += (255 - b) * Math.abs(v) / 2;
                    break;
                default:
                    return;
            }
            pixels[i] = argb(p >>> 24, r, g, b);
        }
    }

    private int map(int channel, int value) {
        return curves[channel] instanceof int[] ? ((int[]) curves[channel])[value] : value;
    }
}
