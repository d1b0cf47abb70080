// Stand-in for the FaceUnity SDK: its core, one per process, which scores how fast the device
// renders. The stand-in renders nothing, so it has no score above 0.
package com.faceunity.core.faceunity;

public class FaceunityCore {
    private static FaceunityCore instance;
    private float performanceScore;

    public static synchronized FaceunityCore getInstance() {
        if (instance == null) {
            instance = new FaceunityCore();
        }
        return instance;
    }

    public float getPerformanceScore() {
        return performanceScore;
    }
}
