/*
 * UiState subtype with no fields; only its type carries meaning.
 */
package com.faceunity.fu_ui.view.viewmodels;

public final class EmptyState implements UiState {
}
