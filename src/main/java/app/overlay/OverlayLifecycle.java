/*
 * Callbacks for overlay lifecycle events: start, resume, stop, destroy, orientation and back.
 */
package app.overlay;

public interface OverlayLifecycle {
    void onStart();

    void onOrientationChanged(int state);

    void onDestroy();

    void onBackPressed();

    void onResume();

    void onStop();
}
