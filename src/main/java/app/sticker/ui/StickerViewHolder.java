/*
 * Holder for mode-0 sticker rows in StickerAdapter. It looks up the thumbnail, download button,
 * progress ring and percent label that binding drives. Download-button clicks go to a
 * ClickDispatcher built with this holder and 13, while whole-row clicks open ShopDetailActivity
 * from the adapter's fragment. A row click records the position on that fragment, then either
 * starts the activity for a result with editor extras or starts it plainly.
 */
package app.sticker.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickDispatcher;
import app.sticker.BackgroundShopFragment;

import com.fenvaro.lib.photos.stickershop.R;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.view.CircleProgressView;

import model.BaseStickerItem;
import model.StickerItem;

public final class StickerViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

    public final AppCompatImageView thumbView;
    public final StickerAdapter adapter;

    public final AppCompatImageView downloadView;

    public final CircleProgressView progressView;
    public final AppCompatTextView percentView;

    public StickerViewHolder(StickerAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        thumbView = view.findViewById(2131363239);
        downloadView = view.findViewById(2131363238);
        progressView = view.findViewById(R.id.cpvProgress);
        percentView = view.findViewById(R.id.tvPercent);

        view.setOnClickListener(this);
        downloadView.setOnClickListener(new ClickDispatcher(this, 13));
    }

    @Override
    public void onClick(View v) {
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // The cast throws ClassCastException if fragment holds any other Fragment class; a
            // null fragment passes the cast and stops here.
            if ((BackgroundShopFragment) adapter.fragment != null) {

                // The entry is cast to StickerItem, so the adapter must be in mode 0; a null entry
                // ends the click.
                BaseStickerItem item = (StickerItem) adapter.items.get(position);
                if (item != null) {

                    BackgroundShopFragment fragment = (BackgroundShopFragment) adapter.fragment;
                    if (fragment != null) {

                        // Written on both paths, before the activity starts.
                        fragment.position = position;
                        if (fragment.fromEditor) {

                            // pickPosition is one-based: tapping row 0 stores 1.
                            fragment.pickPosition = position + 1;
                            Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "free");
                            intent.putExtra("shop_image_size", fragment.imageSize);
                            intent.putExtra("shop_select_position", position);
                            intent.putExtra("shop_request_code", fragment.requestCode);
                            intent.putExtra("shop_style_type", fragment.styleType);
                            // Only the editor path adds the file name and key_is_from_editor, and
                            // it waits for a result under fragment.requestCode.
                            intent.putExtra("shop_file_name", item.fileName);
                            intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                            intent.putExtra("key_is_from_editor", fragment.fromEditor);
                            fragment.startActivityForResult(intent, fragment.requestCode, null);
                        } else {

                            // The plain path starts the activity only while the fragment has a
                            // host activity, and it requests no result.
                            if (fragment.getActivity() != null) {

                                Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                                intent.putExtra("shop_editor_type", "free");
                                intent.putExtra("shop_image_size", fragment.imageSize);
                                intent.putExtra("shop_select_position", position);
                                intent.putExtra("shop_request_code", fragment.requestCode);
                                intent.putExtra("shop_style_type", fragment.styleType);
                                intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                                fragment.startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }
}
