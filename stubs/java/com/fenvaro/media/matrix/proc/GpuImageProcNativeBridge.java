// Stand-in for the native bridge of the image-processing library: the calls the library makes
// into its native code, done here on the CPU over the bitmap's pixels.
package com.fenvaro.media.matrix.proc;

import android.graphics.Bitmap;

import com.fenvaro.media.matrix.proc.algorithms.Algorithm;
import com.fenvaro.media.matrix.proc.algorithms.ParameterContainer;

import java.util.HashMap;
import java.util.Map;

public final class GpuImageProcNativeBridge {
    private static long nextHandle = 1;
    private static final Map<Long, GpuImageProc> procs = new HashMap<>();
    private static final Map<Long, ParameterContainer> containers = new HashMap<>();

    private GpuImageProcNativeBridge() {
    }

    static synchronized long register(GpuImageProc proc) {
        long handle = nextHandle++;
        procs.put(handle, proc);
        return handle;
    }

    public static synchronized long register(ParameterContainer container) {
        long handle = nextHandle++;
        containers.put(handle, container);
        return handle;
    }

    public static void setParameterBoolean(long handle, String name, boolean value) {
        ParameterContainer container = containers.get(handle);
        if (container != null) container.booleans.put(name, value);
    }

    /** Keeps the bitmap as the processor's source and renders it when processing is on. */
    public static void sendGpuImageProcBitmap(long handle, Bitmap bitmap) {
        GpuImageProc proc = procs.get(handle);
        if (proc == null) return;
        proc.source = bitmap;
        if (proc.processing) render(proc, bitmap);
    }

    /** Renders the bitmap through the processor's algorithms. */
    public static void applyGpuImageProcBitmap(long handle, Bitmap bitmap) {
        GpuImageProc proc = procs.get(handle);
        if (proc != null) render(proc, bitmap);
    }

    public static void removeAlgorithm(long procHandle, long algorithmHandle) {
        GpuImageProc proc = procs.get(procHandle);
        if (proc == null) return;
        for (int i = proc.algorithms.size() - 1; i >= 0; i--) {
            if (proc.algorithms.get(i).a == algorithmHandle) proc.algorithms.remove(i);
        }
    }

    public static void releaseGpuImageProc(long handle) {
        GpuImageProc proc = procs.remove(handle);
        if (proc != null) proc.algorithms.clear();
    }

    private static void render(GpuImageProc proc, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (Algorithm algorithm : proc.algorithms) {
            if (algorithm.b) algorithm.apply(pixels, width, height);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        if (proc.callback != null) proc.callback.onImageProcessed(result);
    }
}
