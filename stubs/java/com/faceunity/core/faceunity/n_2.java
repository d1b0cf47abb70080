// Stand-in for the FaceUnity SDK: the jobs its offline render thread runs, y to make the offline
// GL context and x to release it. The stand-in renders nothing, so they only mark it.
package com.faceunity.core.faceunity;

public class n_2 {
    public static volatile boolean offlineContext;
    public static final Runnable y = () -> offlineContext = true;
    public static final Runnable x = () -> offlineContext = false;
}
