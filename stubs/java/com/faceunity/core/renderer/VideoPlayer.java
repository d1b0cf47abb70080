// Stand-in for the FaceUnity SDK: the player inside its video renderer, with the player state that
// the renderer's host reads for the video's duration. The stand-in renderer makes no player, so
// its host falls back to a duration of 0.
package com.faceunity.core.renderer;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

public class VideoPlayer {
    public final Impl playerImpl = new Impl();

    public void verifyApplicationThread() {}

    public static class Impl {
        public final PlaybackInfo playbackInfo = new PlaybackInfo();
        public final Timeline.Period period = new Timeline.Period();
        public final Timeline.Window window = new Timeline.Window();

        public boolean isPlayingAd() {
            return false;
        }

        public int getCurrentWindowIndex() {
            return 0;
        }
    }

    public static class PlaybackInfo {
        public Timeline timeline = Timeline.EMPTY;
        public MediaSource.MediaPeriodId periodId = new MediaSource.MediaPeriodId(new Object());
    }
}
