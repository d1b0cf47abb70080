/*
 * Marker interface with no members; implementing it requires no methods.
 */
package com.faceunity.fu_ui.view.sticker;

public interface StickerEventSink {
}
