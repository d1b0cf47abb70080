package com.faceunity.fu_ui.view.style;

/**
 * Marker interface with no members; StyleLoadingFragment's Hilt base casts its component to it.
 */
public interface StyleStateHost {
}
