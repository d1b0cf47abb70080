/*
 * Callbacks for start, progress with its view, and stop.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface TextProgressCallback {
    void onStart();

    void onTextProgress(TextProgressView view, int progress);

    void onStop();
}
