/*
 * UiEvent wrapping one payload object passed to the constructor.
 */
package com.faceunity.fu_ui.view.viewmodels;

public final class PayloadEvent extends UiEvent {

    public final Y6.b_2 payload;

    public PayloadEvent(Y6.b_2 payload) {
        super();
        this.payload = payload;
    }
}
