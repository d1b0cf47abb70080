/*
 * Turns taps on a saved-sticker tile into changes on the StickerGridFragment held as the adapter's
 * host: its stickers list, its selectable and flagged fields, and its stickerAdapter. After any
 * change to the list, the stickerAdapter is refreshed with setItems. An image tap first leaves
 * selection mode if it is on. Otherwise it opens Launcher for the first tile, or sends a new
 * EditorStickerItem built from the file path to the editor host. A delete tap removes the file
 * from disk before its entry, then leaves selection mode once only the first tile remains.
 */
package app.sticker.ui;

import model.EditorStickerItem;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.StickerGridFragment;
import app.ui.list.ItemLongClickListener;

import host.EditorHost;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import license.LicenseManager;

import launcher.Launcher;

import storage.StickerFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Holder for one tile of StickerPanelAdapter in view type 0. Tapping selectIcon or imageView either
 * adds a sticker or leaves selection mode. Tapping deleteIcon removes the saved sticker file and
 * its entry.
 */
public final class StickerEditHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final StickerPanelAdapter adapter;
    public final AppCompatImageView selectIcon;
    public final AppCompatImageView deleteIcon;
    public final AppCompatImageView imageView;

    public StickerEditHolder(StickerPanelAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        selectIcon = view.findViewById(2131363900);
        deleteIcon = view.findViewById(2131363899);
        imageView = view.findViewById(2131363898);
        selectIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // Long presses on the sticker image go to ItemLongClickListener with code 1 instead of to
        // onClick.
        selectIcon.setOnLongClickListener(new ItemLongClickListener(this, 1));
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        int pos = getBindingAdapterPosition();
        StickerPanelAdapter adapter2 = this.adapter;
        StickerFile stickerFile;
        EditorStickerItem sticker;
        // Both ids share one branch because the bind code shows imageView on position 0 and
        // selectIcon on every other tile, so either one means the tile itself was tapped.
        if (viewId == 2131363900 || viewId == 2131363898) {
            StickerGridFragment fragment = (StickerGridFragment) adapter2.host;
            if (fragment != null) {
                this.deleteIcon.getVisibility();
                // A plain tap clears flagged, and a delete tap sets it.
                fragment.flagged = false;
                ArrayList stickers = fragment.stickers;
                // With one entry or fewer only the first tile is left, so selection mode is
                // switched off here. For example, a list of size 1 skips the exit branch and goes
                // on to open Launcher.
                if (stickers.size() <= 1) {
                    fragment.selectable = false;
                }

                // In selection mode a tap only leaves the mode and rebinds the list; no sticker is
                // added.
                if (fragment.selectable) {
                    fragment.setItemsSelectable(false);
                    fragment.stickerAdapter.setItems(stickers);
                    fragment.selectable = false;
                } else if (pos == 0) {
                    // the first tile does not hold a saved sticker
                    if (LicenseManager.INSTANCE != null) {
                        androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            // Opens with code 3 and this fragment as caller, and only when
                            // LicenseManager has an instance and the fragment is attached to an
                            // activity.
                            Launcher.open(activity, fragment, 3);
                        }
                    }
                } else if (stickers != null && pos != RecyclerView.NO_POSITION && stickers.get(pos) != null) {
                    stickerFile = (StickerFile) stickers.get(pos);
                    String path = stickerFile.path;
                    if (!TextUtils.isEmpty(path)) {
                        // The item gets id 0 and stickerType 2, and the file path is both passed
                        // in and set on the path field.
                        sticker = new EditorStickerItem(0L, "sticker", path);
                        sticker.stickerType = 2;
                        sticker.path = path;
                        EditorHost host = fragment.listener;
                        if (host != null) {
                            ((PhotoEditorActivity) host).addSticker(sticker, 0);
                        }
                    }
                }
            }
        } else if (viewId == 2131363899) {
            StickerGridFragment fragment = (StickerGridFragment) adapter2.host;
            // Here pos is checked before get and remove, which would throw for NO_POSITION (-1).
            if (fragment != null && pos != RecyclerView.NO_POSITION) {
                fragment.flagged = true;
                ArrayList stickers = fragment.stickers;
                if (stickers != null) {
                    stickerFile = (StickerFile) stickers.get(pos);
                    File file = new File(stickerFile.path);
                    // The file goes before the list entry. A file that is already gone is skipped,
                    // and its entry is still removed.
                    if (file.exists()) {
                        file.delete();
                    }
                    stickers.remove(pos);
                }

                // Deleting down to the first tile alone leaves nothing to select, so selection
                // mode ends.
                if (stickers.size() <= 1) {
                    fragment.setItemsSelectable(false);
                    fragment.selectable = false;
                }

                // setItems copies the list into the adapter and calls notifyDataSetChanged, so the
                // deleted tile disappears.
                fragment.stickerAdapter.setItems(stickers);
            }
        }
    }
}
