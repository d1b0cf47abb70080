/*
 * UiState holding a single int count, fixed at construction.
 */
package com.faceunity.fu_ui.view.viewmodels;

public final class CountState implements UiState {

    public final int count;

    public CountState(int count) {
        super();
        this.count = count;
    }
}
