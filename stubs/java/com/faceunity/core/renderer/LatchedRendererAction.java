// Stand-in for the FaceUnity SDK: work posted to a video renderer's player that the poster waits
// for: kind 0 stops playing, then counts the latch down.
package com.faceunity.core.renderer;

import java.util.concurrent.CountDownLatch;

public class LatchedRendererAction implements Runnable {
    private final int kind;
    private final VideoRenderer renderer;
    private final CountDownLatch latch;

    public LatchedRendererAction(int kind, VideoRenderer renderer, CountDownLatch latch) {
        this.kind = kind;
        this.renderer = renderer;
        this.latch = latch;
    }

    @Override
    public void run() {
        if (kind == 0) {
            renderer.playing = false;
        }
        latch.countDown();
    }
}
