// Stand-in for the FaceUnity SDK: work posted to a video renderer's player: kind 4 starts playing,
// kind 3 plays it again, kind 5 releases the player.
package com.faceunity.core.renderer;

public class RendererAction implements Runnable {
    private final VideoRenderer renderer;
    private final int kind;

    public RendererAction(VideoRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3 || kind == 4) {
            renderer.playing = true;
        } else if (kind == 5) {
            renderer.playing = false;
        }
    }
}
