// Stand-in for the FaceUnity SDK (its native wrapper), which no registry serves: only the calls
// the app makes. It keeps the parameters and textures it is given; fuSetup is the SDK's licence
// check and always answers 0 (failed), making and reading no key.
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

public class faceunity {
    /** Item parameters and textures as set, by item then name. */
    public static final Map<Integer, Map<String, Object>> params = new HashMap<>();
    /** Global switches and levels as set, by the call's name. */
    public static final Map<String, Object> settings = new HashMap<>();

    public static int fuIsLibraryInit() {
        return 0;
    }

    public static String fuGetVersion() {
        return "stand-in";
    }

    public static int fuSetup(byte[] data, byte[] authPack) {
        return 0;
    }

    public static int fuGetSystemError() {
        return 0;
    }

    public static String fuGetSystemErrorString(int error) {
        return "";
    }

    private static synchronized int put(int item, String name, Object value) {
        Map<String, Object> map = params.get(item);
        if (map == null) {
            map = new HashMap<>();
            params.put(item, map);
        }
        map.put(name, value);
        return 1;
    }

    public static int fuItemSetParam(int item, String name, double value) {
        return put(item, name, value);
    }

    public static int fuItemSetParam(int item, String name, String value) {
        return put(item, name, value);
    }

    public static int fuItemSetParam(int item, String name, double[] value) {
        return put(item, name, value);
    }

    public static int fuCreateTexForItem(int item, String name, byte[] data, int width, int height) {
        return put(item, name, data);
    }

    public static synchronized int fuDeleteTexForItem(int item, String name) {
        Map<String, Object> map = params.get(item);
        return map != null && map.remove(name) != null ? 1 : 0;
    }

    public static synchronized int fuDestroyInstance(int instanceId) {
        return params.remove(instanceId) != null ? 1 : 0;
    }

    private static synchronized int set(String name, Object value) {
        settings.put(name, value);
        return 1;
    }

    public static int fuSetDefaultRotationMode(int mode) {
        return set("fuSetDefaultRotationMode", mode);
    }

    public static int fuSetFaceDelayLeaveEnable(boolean enable) {
        return set("fuSetFaceDelayLeaveEnable", enable);
    }

    public static int fuSetHandDetectEveryNFramesWhenNoHand(int frames) {
        return set("fuSetHandDetectEveryNFramesWhenNoHand", frames);
    }

    public static int fuFaceProcessorSetFaceLandmarkQuality(int quality) {
        return set("fuFaceProcessorSetFaceLandmarkQuality", quality);
    }

    public static int fuSetHumanSegMode(int mode) {
        return set("fuSetHumanSegMode", mode);
    }

    public static int fuFaceProcessorSetDetectSmallFace(int size) {
        return set("fuFaceProcessorSetDetectSmallFace", size);
    }

    public static int fuSetMakeupCoverResource(boolean cover) {
        return set("fuSetMakeupCoverResource", cover);
    }

    public static int fuSetDynamicQualityControl(boolean enable) {
        return set("fuSetDynamicQualityControl", enable);
    }
}
