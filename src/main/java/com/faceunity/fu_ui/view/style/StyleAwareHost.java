/*
 * Marker interface with no members; it adds no methods to implementers.
 */
package com.faceunity.fu_ui.view.style;

public interface StyleAwareHost {}
