/*
 * Member-less type; HiltStickerFragment casts its Hilt component to it before reading the
 * callback.
 */
package com.faceunity.fu_ui.view.sticker;

public interface StickerEntryPoint {
}
