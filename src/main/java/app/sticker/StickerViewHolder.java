/*
 * Holds one cell of the group strip in a StickerPanelFragment. A tap scrolls the strip to the
 * cell, moves the adapter's selection and the pager to it, and opens the panel if it is closed.
 * For any style other than "default", the constructor tints the more button and the cell
 * background with the host's colours.
 */
package app.sticker;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.sticker.ui.StickerPanelAdapter;

import com.fenvaro.lib.photos.stickershop.R;

public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int defaultPosition = 0;
    public final StickerPanelAdapter adapter;
    public final AppCompatImageView imageView;
    public final RelativeLayout backgroundLayout;
    public final AppCompatImageButton moreButton;

    public StickerViewHolder(StickerPanelAdapter adapter_, View v) {
        super(v);
        this.adapter = adapter_;
        this.imageView = v.findViewById(R.id.iv_sticker);
        this.backgroundLayout = v.findViewById(R.id.rl_bg);
        this.moreButton = v.findViewById(R.id.btn_more);
        // The cell and its more button share one onClick, so tapping the button acts like tapping
        // the cell.
        v.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The adapter's host must be a StickerPanelFragment, or this cast throws
        // ClassCastException.
        StickerPanelFragment host = (StickerPanelFragment) adapter_.host;
        if (!"default".equals(host.shopStyle)) {
            moreButton.setColorFilter(host.tintColor);
            backgroundLayout.setBackgroundColor(host.backgroundColor);
        }
    }

    @Override
    public final void onClick(View v) {
        int p = getBindingAdapterPosition();
        StickerPanelAdapter adapter_ = this.adapter;
        StickerPanelFragment fragment = (StickerPanelFragment) adapter_.host;
        fragment.groupRecyclerView.smoothScrollToPosition(p);
        // NO_POSITION skips selection, pager movement and panel changes.
        if (p != RecyclerView.NO_POSITION) {
            int last = adapter_.selectedIndex;
            // Tapping the selected cell again changes nothing here. Otherwise both the old and the
            // new cell rebind: with 2 selected, a tap on 5 redraws 2 and 5 and smoothly moves the
            // pager to page 5.
            if (last != p) {
                adapter_.selectedIndex = p;
                adapter_.notifyItemChanged(last);
                adapter_.notifyItemChanged(adapter_.selectedIndex);
                ViewPager pager = fragment.viewPager;
                if (pager != null) {
                    pager.setCurrentItem(p, true);
                }
            }
            // Runs only while panelShown is false. The flag is set first, so updateShrinkIcon
            // and showPanel see the new state.
            if (!fragment.panelShown) {
                fragment.panelShown = true;
                fragment.updateShrinkIcon();
                fragment.showPanel();
            }
        }
    }
}
