// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core.utils.hardware;

/** The GPU's class; here no GPU is read, so every device counts as one class with one texture limit. */
public class TuSdkGPU {
    private static final GpuType gpuType = new GpuType(4096);

    public static GpuType getGpuType() {
        return gpuType;
    }

    public static class GpuType {
        private final int size;

        GpuType(int size) {
            this.size = size;
        }

        /** The largest image side, in pixels, that the GPU takes. */
        public int getSize() {
            return size;
        }
    }
}
