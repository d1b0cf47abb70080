// Stand-in for the image-processing library's per-pixel adjustments (brightness, contrast,
// saturation and the like), done on the CPU. "intensity" is the filter's value, -100 to 100;
// CURVES maps each channel through its table (red, green, blue; a null one leaves it as it is);
// SKIN_SMOOTH and BLUR average each pixel with its neighbours (a box of up to 8 pixels each way,
// by the value: 0 to 1, or a percentage above 1); LEN_BLUR blurs all but a sharp circle about its point.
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
        if (kind.equals("SKIN_SMOOTH") || kind.equals("BLUR")) {
            float value = Math.abs(c.getFloat("intensity", 0f));
            box(pixels, width, height, Math.round((value > 1f ? value / 100f : value) * 8));
            return;
        }
        if (kind.equals("LEN_BLUR")) {
            // The whole photo blurred by the strength, then the circle about the point (its diameter the radius times the width) sharp again.
            int[] sharp = pixels.clone();
            box(pixels, width, height, Math.round(Math.abs(c.getFloat("intensity", 0f)) * 8));
            float x = c.getFloat("pointX", -1f), y = c.getFloat("pointY", -1f), r = c.getFloat("radius", 0f) * width / 2;
            for (int i = 0; i < pixels.length; i++) if (Math.hypot(i % width - x, i / width - y) < r) pixels[i] = sharp[i];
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

    /** Each pixel becomes the mean of the box of the given radius about it, rows then columns. */
    private static void box(int[] pixels, int width, int height, int radius) {
        if (radius <= 0) return;
        int[] out = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            int lines = pass == 0 ? height : width, length = pass == 0 ? width : height;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                        int p = pixels[pass == 0 ? line * width + k : k * width + line];
                        a += p >>> 24; r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
                    }
                    out[pass == 0 ? line * width + i : i * width + line] = argb(a / n, r / (float) n, g / (float) n, b / (float) n);
                }
            }
            System.arraycopy(out, 0, pixels, 0, pixels.length);
        }
    }
}
