// Stand-in for the FaceUnity SDK: where its setup keeps the app's progress callback.
package com.faceunity.core.faceunity;

public class k_2 {
    public static Object b;
}
