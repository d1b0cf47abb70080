// Stand-in for the image-processing library's algorithm base: a handle, whether it is attached
// to a processor, its parameters, and the pixel work the native code would do, here on the CPU.
package com.fenvaro.media.matrix.proc.algorithms;

public abstract class Algorithm {
    public final ParameterContainer c = new ParameterContainer();
    public final long a = c.handle;
    public boolean b;

    /** Processes the ARGB pixels in place. */
    public abstract void apply(int[] pixels, int width, int height);

    static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : (int) v);
    }

    static int argb(int a, float r, float g, float b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }
}
