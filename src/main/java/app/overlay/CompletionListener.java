/*
 * Single-method callback with no arguments, signalling that some work completed.
 */
package app.overlay;

public interface CompletionListener {
    void onComplete();
}
