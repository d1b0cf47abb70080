// Stand-in for the image-processing library's GpuImageProc (a native GPU renderer that can't be
// had here). It keeps the algorithms added to it and, through GpuImageProcNativeBridge, runs
// them over a bitmap on the CPU, handing the result to its callback.
package com.fenvaro.media.matrix.proc;

import android.graphics.Bitmap;

import com.fenvaro.media.matrix.proc.algorithms.Algorithm;

import java.util.ArrayList;
import java.util.List;

public class GpuImageProc {
    /** Receives each processed bitmap. */
    public interface Callback {
        void onImageProcessed(Bitmap result);
    }

    /** The handle the bridge knows this processor by. */
    public long a;
    /** Set once released; no call is allowed after it. */
    public boolean b;

    public final Callback callback;
    public final List<Algorithm> algorithms = new ArrayList<>();
    public boolean processing = true;
    public Bitmap source;

    public GpuImageProc(Callback callback) {
        this.callback = callback;
        this.a = GpuImageProcNativeBridge.register(this);
    }

    /** Adds an algorithm to the chain. */
    public void a(Algorithm algorithm) {
        if (b) {
            throw new IllegalStateException("GpuImageProc has released, not allow AddAlgorithm.");
        }
        algorithm.b = true;
        if (!algorithms.contains(algorithm)) algorithms.add(algorithm);
    }

    /** Turns processing on or off; while off, bitmaps are kept but not rendered. */
    public void c(boolean processing) {
        this.processing = processing;
    }
}
