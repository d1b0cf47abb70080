/*
 * Opens the detail screen for a splicing sticker when its row in a StickerAdapter list is tapped.
 * Settings come from the ShopListFragment set as the adapter's fragment. The row is first stored
 * as the fragment's scrollPosition. Inside the editor the screen starts for a result; outside it a
 * plain start sends the item's index as the start position. The action icon goes through
 * ClickDispatcher with code 15 instead of onClick.
 */
package app.sticker.ui;

import model.SplicingStickerItem;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickDispatcher;
import app.sticker.ShopListFragment;

import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.view.CircleProgressView;

public final class StickerSplicingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final AppCompatImageView thumbnail;
    public final AppCompatImageView actionIcon;
    public final CircleProgressView progressView;
    public final AppCompatTextView titleView;
    public final RelativeLayout container;
    /**
     * Unlike the poster holder, which looks up the same other ids, this holder also binds this
     * extra image.
     */
    public final AppCompatImageView badgeIcon;

    public StickerSplicingHolder(StickerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnail = view.findViewById(2131363267);
        actionIcon = view.findViewById(2131363265);
        progressView = view.findViewById(2131362234);
        titleView = view.findViewById(2131364152);
        container = view.findViewById(2131363717);
        badgeIcon = view.findViewById(2131363266);
        view.setOnClickListener(this);
        actionIcon.setOnClickListener(new ClickDispatcher(this, 15));
    }

    @Override
    public final void onClick(View v) {
        int pos = this.getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            StickerAdapter adapter = this.adapter;
            if ((ShopListFragment) adapter.fragment != null) {
                SplicingStickerItem sticker = (SplicingStickerItem) adapter.items.get(pos);
                if (sticker != null) {
                    ShopListFragment fragment = (ShopListFragment) adapter.fragment;
                    if (fragment != null) {
                        // Stored on the fragment before either launch.
                        fragment.scrollPosition = pos;
                        Intent intent;
                        if (fragment.fromEditor) {
                            // posterPosition is one past the row, so row 2 gives 3.
                            fragment.posterPosition = pos + 1;
                            intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "splicing");
                            intent.putExtra("shop_image_size", fragment.imageSize);
                            intent.putExtra("shop_select_position", pos);
                            intent.putExtra("shop_request_code", fragment.requestCode);
                            intent.putExtra("shop_style_type", fragment.styleType);
                            intent.putExtra("shop_file_name", sticker.fileName);
                            intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                            // Only the editor path adds key_is_from_editor and starts the screen
                            // for a result under the fragment's requestCode.
                            intent.putExtra("key_is_from_editor", fragment.fromEditor);
                            fragment.startActivityForResult(intent, fragment.requestCode, null);
                        } else if (fragment.getActivity() != null) {
                            // Outside the editor the item's own index is sent unchanged as the
                            // start position, rather than the tapped row.
                            int begin = sticker.index;
                            intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "splicing");
                            intent.putExtra("shop_image_size", fragment.imageSize);
                            intent.putExtra("shop_select_position", begin);
                            intent.putExtra("shop_file_name", sticker.fileName);
                            intent.putExtra("shop_request_code", fragment.requestCode);
                            intent.putExtra("shop_style_type", fragment.styleType);
                            intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                            // A plain start, so no result comes back to the fragment from this
                            // path.
                            fragment.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
