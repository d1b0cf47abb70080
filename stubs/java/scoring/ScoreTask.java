// Stand-in for the FaceUnity SDK: the GPU benchmark that its offline render thread runs (kind 28)
// and writes into scores[0]. No GPU renders here, so the score stays 0; the latch is released.
package scoring;

import java.util.concurrent.CountDownLatch;

public class ScoreTask implements Runnable {
    public final int kind;
    public final CountDownLatch latch;
    public final double[] scores;

    public ScoreTask(int kind, CountDownLatch latch, double[] scores) {
        this.kind = kind;
        this.latch = latch;
        this.scores = scores;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
