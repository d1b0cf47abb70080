// Stand-in for the FaceUnity SDK: its render manager, one per process, holding the face renderer
// (null until one is set) and that renderer's quality settings.
package com.faceunity.core.faceunity;

public class FuRenderManager {
    /** Quality settings of the face renderer. */
    public static class FaceRenderer {
        public int qualityLevel;
        public boolean highQuality;

        public void applyQualityLevel(int level) {
            qualityLevel = level;
        }

        public void enableHighQuality(boolean enable) {
            highQuality = enable;
        }
    }

    private static FuRenderManager instance;
    public FaceRenderer faceRenderer;

    public static synchronized FuRenderManager getInstance() {
        if (instance == null) {
            instance = new FuRenderManager();
        }
        return instance;
    }
}
