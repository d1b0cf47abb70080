/*
 * Empty abstract base of ClearEvent, FlagEvent, PayloadEvent and ResetEvent.
 */
package com.faceunity.fu_ui.view.viewmodels;

public abstract class UiEvent {
}
