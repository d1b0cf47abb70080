/*
 * Keeps the fragment's group strip in step with its ViewPager: selecting a page scrolls the strip
 * to the same index and marks that index selected in the group adapter.
 */
package app.sticker;

import androidx.viewpager.widget.ViewPager;

public final class PageSyncListener implements ViewPager.OnPageChangeListener {
    public final StickerPanelFragment fragment;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public PageSyncListener(StickerPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int p) {
        // Each one is checked for null on its own, so either can be missing.
        if (fragment.groupRecyclerView != null) {
            fragment.groupRecyclerView.scrollToPosition(p);
        }
        if (fragment.groupAdapter != null) {
            fragment.groupAdapter.setSelectedIndex(p);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
