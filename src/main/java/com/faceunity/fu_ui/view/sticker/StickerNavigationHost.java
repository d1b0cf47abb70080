/*
 * Member-less type; HiltStickerPopup casts its Hilt component to it on attach.
 */
package com.faceunity.fu_ui.view.sticker;

public interface StickerNavigationHost {
}
