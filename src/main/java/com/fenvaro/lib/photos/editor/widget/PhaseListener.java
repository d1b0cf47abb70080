/*
 * Callback that receives an integer state whenever a phase changes.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface PhaseListener {
    void onPhaseChanged(int state);
}
