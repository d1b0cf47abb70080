/*
 * One-method callback that receives a selected StickerGroup.
 */
package app.sticker.ui;

import model.StickerGroup;

public interface OnItemSelectedListener {

    void onItemSelected(StickerGroup stickerGroup);
}
