// Stand-in for the FaceUnity SDK: the listener that its renderers hand each drawn frame to. The
// stand-in's frame is the picture itself (its pixels as a Bitmap), the effects passed through.
package com.faceunity.core.listener;

import android.graphics.Bitmap;

public interface OnGlRendererListener {
    void onRenderAfter(Bitmap frame);
}
