package stickers;

import model.StickerGroup;

/** Told when a sticker group is chosen on the camera screen. */
public interface StickerGroupListener {
    void onStickerGroupClick(StickerGroup group);
}
