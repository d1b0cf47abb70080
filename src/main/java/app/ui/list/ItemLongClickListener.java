package app.ui.list;

import android.view.View;

import app.sticker.StickerGridFragment;
import app.sticker.ui.StickerEditHolder;

/**
 * Long presses of list rows; kind 1 is a custom sticker tile, whose long press puts the grid in
 * selection mode (each saved sticker shows its delete icon) when it holds a saved sticker.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {

    public final Object target;
    public final int kind;

    public ItemLongClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        if (kind != 1) {
            return false;
        }
        StickerGridFragment fragment = (StickerGridFragment) ((StickerEditHolder) target).adapter.host;
        if (fragment == null || fragment.stickers.size() <= 1) {
            return false;
        }
        fragment.selectable = true;
        fragment.setItemsSelectable(true);
        fragment.stickerAdapter.setItems(fragment.stickers);
        return true;
    }
}
