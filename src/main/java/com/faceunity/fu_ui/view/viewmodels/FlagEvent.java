/*
 * UiEvent carrying one boolean, enabled, fixed at construction.
 */
package com.faceunity.fu_ui.view.viewmodels;

public final class FlagEvent extends UiEvent {

    public final boolean enabled;

    public FlagEvent(boolean enabled) {
        super();
        this.enabled = enabled;
    }
}
