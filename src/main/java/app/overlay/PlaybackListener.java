/*
 * Callback receiving integer progress steps and a toggle with a postpone flag.
 */
package app.overlay;

public interface PlaybackListener {
    void onProgress(int step);

    void onToggled(boolean postpone);
}
