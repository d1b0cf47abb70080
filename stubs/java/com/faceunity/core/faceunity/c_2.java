// Stand-in for the FaceUnity SDK: its AI kit, one per process. It keeps the AI bundles it loads
// and the detection settings it is given.
package com.faceunity.core.faceunity;

import enums.AiType;
import java.util.LinkedHashMap;

public class c_2 {
    public static final class e {
        private static c_2 instance;

        public static synchronized c_2 a() {
            if (instance == null) {
                instance = new c_2();
            }
            return instance;
        }
    }

    /** Face detection mode, and hand and human detection every n frames. */
    public static int faceMode;
    public static int handFrames;
    public static int humanFrames;

    public static void c(int mode) {
        faceMode = mode;
    }

    public static void b(int frames) {
        handFrames = frames;
    }

    public static void g(int frames) {
        humanFrames = frames;
    }

    /** The AI bundles loaded, by type; and the frame counts last set on this kit. */
    public final LinkedHashMap<AiType, String> bundles = new LinkedHashMap<>();
    public int b;
    public int c;

    public void i(String path, AiType type) {
        bundles.put(type, path);
    }
}
