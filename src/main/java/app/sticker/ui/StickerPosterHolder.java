/*
 * Opens the detail screen for a poster sticker when its row in a StickerAdapter list is tapped.
 * Launch settings come from the PosterShopFragment set as the adapter's fragment. The tapped
 * position is stored on the fragment first. Inside the editor the screen starts for a result under
 * the fragment's request code; outside it a plain start is used. Hot-poster lists take the image
 * size and start position from the item instead of from the fragment and the row. The action icon
 * is routed through ClickDispatcher with code 14 rather than through onClick.
 */
package app.sticker.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickDispatcher;
import app.sticker.PosterShopFragment;

import model.PosterStickerItem;

import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.view.CircleProgressView;

public final class StickerPosterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final AppCompatImageView thumbnail;
    public final AppCompatImageView actionIcon;
    public final CircleProgressView progressView;
    public final AppCompatTextView titleView;
    public final RelativeLayout container;

    public StickerPosterHolder(StickerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnail = view.findViewById(2131363267);
        actionIcon = view.findViewById(2131363265);
        progressView = view.findViewById(2131362234);
        titleView = view.findViewById(2131364152);
        container = view.findViewById(2131363717);
        view.setOnClickListener(this);
        actionIcon.setOnClickListener(new ClickDispatcher(this, 14));
    }

    @Override
    public final void onClick(View v) {
        int pos = this.getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            StickerAdapter adapter = this.adapter;
            if ((PosterShopFragment) adapter.fragment != null) {
                PosterStickerItem posterStickerItem = (PosterStickerItem) adapter.items.get(pos);
                if (posterStickerItem != null) {
                    PosterShopFragment fragment = (PosterShopFragment) adapter.fragment;
                    if (fragment != null) {
                        // Stored on the fragment before any of the three launch branches.
                        fragment.position = pos;
                        if (fragment.fromEditor) {
                            // posterPosition is one past the row, so row 0 gives 1.
                            fragment.posterPosition = pos + 1;
                            Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "poster");
                            intent.putExtra("shop_image_size", fragment.imageSize);
                            intent.putExtra("shop_select_position", pos);
                            intent.putExtra("shop_request_code", fragment.requestCode);
                            intent.putExtra("shop_style_type", fragment.styleType);
                            intent.putExtra("shop_file_name", posterStickerItem.fileName);
                            intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                            // Only this branch passes key_is_from_editor to the detail screen.
                            intent.putExtra("key_is_from_editor", fragment.fromEditor);
                            // The result returns to the fragment under its requestCode, and the
                            // null is the options Bundle.
                            fragment.startActivityForResult(intent, fragment.requestCode, null);
                        } else if (fragment.getActivity() != null) {
                            Intent intent;
                            if (fragment.hotPoster) {
                                // The image size is the first digit of the item's size: 34 gives
                                // "3", which gives 3. It is also kept on the fragment for later
                                // launches.
                                fragment.imageSize = Integer.valueOf(String.valueOf(posterStickerItem.size).substring(0, 1));
                                intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                                intent.putExtra("shop_editor_type", "poster");
                                intent.putExtra("shop_image_size", fragment.imageSize);
                                // The start position is index - 1 instead of the row, so an item
                                // with index 5 opens at position 4.
                                intent.putExtra("shop_select_position", posterStickerItem.index - 1);
                                intent.putExtra("shop_request_code", fragment.requestCode);
                                intent.putExtra("shop_style_type", fragment.styleType);
                                intent.putExtra("shop_file_name", posterStickerItem.fileName);
                                intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                                fragment.startActivity(intent);
                            } else {
                                // A regular list uses the fragment's own imageSize and the tapped
                                // row as the start position.
                                Intent intent4 = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                                intent4.putExtra("shop_editor_type", "poster");
                                intent4.putExtra("shop_image_size", fragment.imageSize);
                                intent4.putExtra("shop_select_position", pos);
                                intent4.putExtra("shop_request_code", fragment.requestCode);
                                intent4.putExtra("shop_style_type", fragment.styleType);
                                intent4.putExtra("shop_file_name", posterStickerItem.fileName);
                                intent4.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                                fragment.startActivity(intent4);
                            }
                        }
                    }
                }
            }
        }
    }
}
