/*
 * Empty marker interface implemented by CountState and EmptyState.
 */
package com.faceunity.fu_ui.view.viewmodels;

public interface UiState {
}
