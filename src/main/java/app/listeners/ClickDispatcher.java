/*
 * Routes a click to one of several unrelated handlers, chosen by the kind passed in with the
 * target, and casts the target to that handler's type. The PIN cases edit the pin string held by a
 * PinLockView, redraw adapter item 11 when the pin crosses between empty and non-empty, and report
 * to the view's listener. The sticker shop cases look up the tapped item and mark it as
 * downloading (status 1). They snapshot the fragment's list into its pending list and enqueue a
 * download observed for the fragment's view lifecycle. Kinds with no case, including 18, do
 * nothing.
 */
package app.listeners;

import app.ui.list.DeleteHolder;
import app.ui.list.KeypadHolder;
import app.ui.list.PinKeyAdapter;
import app.ui.list.ViewHostContext;

import app.keypad.KeyInputDispatcher;

import model.PosterStickerItem;
import model.SplicingStickerItem;
import model.StickerItem;

import app.util.NetworkUtils;

import app.overlay.OverlayHost;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch3.ActionDispatcher;

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import com.fenvaro.pinview.pin.PinLockView;

import java.util.ArrayList;


import com.google.android.gms.ads.interstitial.InterstitialAd;

import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;


import app.sticker.ui.StickerAdapter;
import app.sticker.ui.StickerPosterHolder;
import app.sticker.ui.StickerSplicingHolder;
import app.sticker.ui.StickerViewHolder;

import app.sticker.BackgroundShopFragment;
import app.sticker.DownloadObserver;
import app.sticker.PosterShopFragment;
import app.sticker.ShopListFragment;
import app.sticker.StickerShopTabFragment;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Is cast in onClick to the type that kind selects, so a mismatched pair throws when clicked.
     */
    public final Object target;
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind at 18, which has no case and falls to default. The context argument is not
     * stored.
     */
    public ClickDispatcher(InterstitialAd target, Context context) {
        this.kind = 18;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                GiftBadgeActionView giftBadgeActionView = (GiftBadgeActionView) this.target;
                giftBadgeActionView.getContext().startActivity(new Intent(giftBadgeActionView.getContext(), GiftWithGameActivity.class));
                break;
            }
            case 1: {
                // The holder's dispatcher may be unset; then a backspace press is ignored.
                ActionDispatcher actionDispatcher = (ActionDispatcher) ((DeleteHolder) target).holder.dispatcher;
                if (actionDispatcher != null) {
                    PinLockView pinLockView = (PinLockView) actionDispatcher.target;
                    // An empty pin is left as is, so pressing backspace with no digits entered
                    // does nothing.
                    if (pinLockView.pin.length() > 0) {
                        String str = pinLockView.pin;
                        pinLockView.pin = str.substring(0, str.length() - 1);
                        // Item 11 is redrawn only when the pin becomes empty; for example "1"
                        // becomes "" and is redrawn, while "12" becomes "1" and is not.
                        if (pinLockView.pin.length() == 0) {
                            pinLockView.pinAdapter.enteredLength = pinLockView.pin.length();
                            RecyclerView.Adapter recyclerView$Adapter = pinLockView.pinAdapter;
                            recyclerView$Adapter.getClass();
                            recyclerView$Adapter.notifyItemChanged(11);
                        }
                        if (pinLockView.pinListener != null) {
                            // An emptied pin sends no callback and is reset to ""; otherwise the
                            // new length is reported, so "123" becomes "12" and onLengthChanged(2)
                            // is called.
                            if (pinLockView.pin.length() == 0) {
                                pinLockView.pinListener.getClass();
                                pinLockView.pin = "";
                            } else {
                                pinLockView.pinListener.onLengthChanged(pinLockView.pin.length());
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                // The adapter's items field holds the key input dispatcher here; when it is null,
                // the key press is ignored.
                KeyInputDispatcher keyInputDispatcher = (KeyInputDispatcher) ((KeypadHolder) target).adapter.items;
                if (keyInputDispatcher != null) {
                    // The key's tag must be an Integer holding its digit, otherwise the unboxing
                    // cast throws.
                    int digit = (int) v.getTag();
                    PinLockView pinLockView = (PinLockView) keyInputDispatcher.target;
                    // The length limit comes from getPinLength() here, while completion is checked
                    // against the pinLength field below.
                    if (pinLockView.pin.length() < pinLockView.getPinLength()) {
                        pinLockView.pin = pinLockView.pin.concat(String.valueOf(digit));
                        // Length 1 means the pin has just left the empty state, which is the
                        // mirror of the backspace redraw.
                        if (pinLockView.pin.length() == 1) {
                            pinLockView.pinAdapter.enteredLength = pinLockView.pin.length();
                            RecyclerView.Adapter recyclerView$Adapter2 = pinLockView.pinAdapter;
                            recyclerView$Adapter2.getClass();
                            recyclerView$Adapter2.notifyItemChanged(11);
                        }
                        if (pinLockView.pinListener != null) {
                            // With pinLength 4 and pin "123", tapping 7 gives "1237" and
                            // onPinComplete("1237"); tapping onto "12" gives "127" and
                            // onLengthChanged(3).
                            if (pinLockView.pin.length() == pinLockView.pinLength) {
                                pinLockView.pinListener.onPinComplete(pinLockView.pin);
                            } else {
                                pinLockView.pinListener.onLengthChanged(pinLockView.pin.length());
                            }
                        }
                    } else if (!pinLockView.holdWhenFull) {
                        // a full pin is discarded and a new one starts with this digit
                        pinLockView.pin = "";
                        // The adapter count goes to 0 and item 11 is redrawn before the new digit
                        // is added, so the display passes through the empty state.
                        PinKeyAdapter recyclerView$Adapter3 = pinLockView.pinAdapter;
                        recyclerView$Adapter3.enteredLength = 0;
                        recyclerView$Adapter3.getClass();
                        recyclerView$Adapter3.notifyItemChanged(11);
                        pinLockView.pin = pinLockView.pin.concat(String.valueOf(digit));
                        ViewHostContext viewHostContext = pinLockView.pinListener;
                        if (viewHostContext != null) {
                            viewHostContext.onLengthChanged((pinLockView.pin.length()));
                        }
                    } else {
                        ViewHostContext viewHostContext2 = pinLockView.pinListener;
                        if (viewHostContext2 != null) {
                            viewHostContext2.onPinComplete(pinLockView.pin);
                        }
                    }
                }
                break;
            }
            case 3: {
                OverlayHost OverlayHost = (OverlayHost) this.target;
                // State 2 is written before the activity finishes, so code that reads it during
                // teardown sees the new value.
                OverlayHost.state = 2;
                OverlayHost.activity.finish();
                break;
            }
            case 4: {
                ((ZoomImageActivity) this.target).finishAfterTransition();
                break;
            }
            case 8: {
                ((Preference) this.target).performClick();
                break;
            }
            case 13: {
                StickerViewHolder stickerViewHolder = (StickerViewHolder) this.target;
                // A position of -1 means the holder has no adapter position, for example during
                // removal, and the click is then dropped.
                int absoluteAdapterPosition = stickerViewHolder.getPosition();
                if (absoluteAdapterPosition != -1) {
                    StickerAdapter stickerAdapter = stickerViewHolder.adapter;
                    if (((BackgroundShopFragment) stickerAdapter.fragment) != null) {
                        // The item comes from the adapter's list, but its download status is read
                        // below from the fragment's list at the same position, so the two lists
                        // must stay in step.
                        StickerItem stickerItem = (StickerItem) stickerAdapter.items.get(absoluteAdapterPosition);
                        if (stickerItem != null) {
                            BackgroundShopFragment backgroundShopFragment = (BackgroundShopFragment) stickerAdapter.fragment;
                            if (backgroundShopFragment != null) {
                                boolean networkAvailable = NetworkUtils.isAvailable(backgroundShopFragment.getActivity());
                                if (networkAvailable) {
                                    if (backgroundShopFragment.getActivity() != null) {
                                        ArrayList items = backgroundShopFragment.items;
                                        if (items != null) {
                                            // The adapter row is updated before the status check,
                                            // so it refreshes even when the toast path is taken.
                                            backgroundShopFragment.adapter.updateStickerItem(stickerItem, absoluteAdapterPosition);
                                            // Status 1 marks a download already in progress;
                                            // tapping again only shows the "Downloading!" toast
                                            // instead of starting a second download.
                                            if (((StickerItem) items.get(absoluteAdapterPosition)).status != 1) {
                                                // Replaces the pending list's contents with a
                                                // snapshot of the fragment's current items, keeping
                                                // the same list object.
                                                ArrayList pending = backgroundShopFragment.pendingItems;
                                                pending.clear();
                                                pending.addAll(items);
                                                // Set before the thread and the download start, so a
                                                // quick second tap finds status 1 and does not start
                                                // the download again.
                                                stickerItem.status = 1;
                                                new Thread(new com.faceunity.core.renderer.StickerRowUpdateTask(backgroundShopFragment, 16, stickerItem, false)).start();
                                                // Observing with the view lifecycle owner stops
                                                // updates once the fragment's view is destroyed. The
                                                // observer gets the row position and shop type 0.
                                                DownLoadSingleFileWork.enqueue(backgroundShopFragment.getActivity(), stickerItem).observe(backgroundShopFragment.getViewLifecycleOwner(), new DownloadObserver(absoluteAdapterPosition, 0, backgroundShopFragment));
                                            } else {
                                                Toast.makeText(backgroundShopFragment.getActivity(), "Downloading!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } else {
                                    // With no network, only a string-resource toast is shown and
                                    // the item's status is left unchanged.
                                    Toast.makeText(backgroundShopFragment.getActivity(), 2131951923, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 14: {
                StickerPosterHolder stickerPosterHolder = (StickerPosterHolder) this.target;
                int absoluteAdapterPosition = stickerPosterHolder.getPosition();
                if (absoluteAdapterPosition != -1) {
                    StickerAdapter stickerAdapter = stickerPosterHolder.adapter;
                    if (((PosterShopFragment) stickerAdapter.fragment) != null) {
                        PosterStickerItem posterStickerItem = (PosterStickerItem) stickerAdapter.items.get(absoluteAdapterPosition);
                        if (posterStickerItem != null) {
                            PosterShopFragment posterShopFragment = (PosterShopFragment) stickerAdapter.fragment;
                            if (posterShopFragment != null) {
                                boolean networkAvailable = NetworkUtils.isAvailable(posterShopFragment.getActivity());
                                if (networkAvailable) {
                                    if (posterShopFragment.getActivity() != null) {
                                        ArrayList items = posterShopFragment.items;
                                        if (items != null) {
                                            // Same flow as the background shop, but with no
                                            // background row-update thread; the observer is given
                                            // shop type 1.
                                            posterShopFragment.adapter.updateBackgroundItem(posterStickerItem, absoluteAdapterPosition);
                                            if (((PosterStickerItem) items.get(absoluteAdapterPosition)).status != 1) {
                                                ArrayList pending = posterShopFragment.pendingItems;
                                                pending.clear();
                                                pending.addAll(items);
                                                posterStickerItem.status = 1;
                                                DownLoadSingleFileWork.enqueue(posterShopFragment.getActivity(), posterStickerItem).observe(posterShopFragment.getViewLifecycleOwner(), new DownloadObserver(absoluteAdapterPosition, 1, posterShopFragment));
                                            } else {
                                                Toast.makeText(posterShopFragment.getActivity(), "Downloading!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(posterShopFragment.getActivity(), 2131951923, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 15: {
                StickerSplicingHolder stickerSplicingHolder = (StickerSplicingHolder) this.target;
                int absoluteAdapterPosition = stickerSplicingHolder.getPosition();
                // Stays -1 unless the id search below finds a match.
                int index = -1;
                if (absoluteAdapterPosition != -1) {
                    StickerAdapter stickerAdapter = stickerSplicingHolder.adapter;
                    if (((ShopListFragment) stickerAdapter.fragment) != null) {
                        SplicingStickerItem splicingStickerItem = (SplicingStickerItem) stickerAdapter.items.get(absoluteAdapterPosition);
                        if (splicingStickerItem != null) {
                            ShopListFragment shopListFragment = (ShopListFragment) stickerAdapter.fragment;
                            if (shopListFragment != null) {
                                // locate the item in the fragment's own list by id
                                int i = 0;
                                ArrayList stickers;
                                while (true) {
                                    // The loop leaves stickers set to the fragment's list even
                                    // when it ends without a match, which the code below relies
                                    // on.
                                    stickers = shopListFragment.items;
                                    if (i >= stickers.size()) {
                                        break;
                                    }
                                    long candidateId = ((SplicingStickerItem) stickers.get(i)).id;
                                    // Matching by id rather than adapter position allows the
                                    // fragment's list to be ordered differently from the
                                    // adapter's.
                                    if (splicingStickerItem.id == candidateId) {
                                        index = i;
                                        break;
                                    }
                                    i++;
                                }
                                boolean networkAvailable = NetworkUtils.isAvailable(shopListFragment.getActivity());
                                if (networkAvailable) {
                                    if (shopListFragment.getActivity() != null && stickers != null) {
                                        // Updates the row at the index found by id, not at the
                                        // tapped adapter position.
                                        shopListFragment.adapter.updateItem(splicingStickerItem, index);
                                        if (((SplicingStickerItem) stickers.get(index)).status != 1) {
                                            // Raised only when a new download starts, never on the
                                            // "Downloading!" path.
                                            shopListFragment.forceResult = true;
                                            ArrayList pending = shopListFragment.pendingList;
                                            pending.clear();
                                            pending.addAll(stickers);
                                            splicingStickerItem.status = 1;
                                            // The observer is given the id-matched index and shop
                                            // type 2.
                                            DownLoadSingleFileWork.enqueue(shopListFragment.getActivity(), splicingStickerItem).observe(shopListFragment.getViewLifecycleOwner(), new DownloadObserver(index, 2, shopListFragment));
                                        } else {
                                            Toast.makeText(shopListFragment.getActivity(), "Downloading!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(shopListFragment.getActivity(), 2131951923, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 16: {
                Activity activity = ((StickerShopTabFragment) this.target).getActivity();
                // getActivity() returns null once the fragment is detached; the null check skips
                // finish() in that case.
                if (activity != null) {
                    activity.finish();
                }
                break;
            }
            case 17: {
                androidx.appcompat.app.AppCompatDialog baseProgressDialog = (androidx.appcompat.app.AppCompatDialog) this.target;
                // Dismissing only when showing makes repeated clicks harmless.
                if (baseProgressDialog.isShowing()) {
                    baseProgressDialog.dismiss();
                }
                break;
            }
            default: {
                // clicks on the ad target need no handling here
                break;
            }
        }
    }
}
