/*
 * Posted work that scrolls a fragment's RecyclerView to a stored position. Mode 0 treats the host
 * as a BaseMakeupTabFragment, and mode 1 or any other mode treats it as a BaseFilterFragment. Each
 * reaches its list through the host's view binding.
 */
package com.fenvaro.camera.makeup.cam.subfragments;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.fu_ui.view.filter.BaseFilterFragment;

// Scrolls the host fragment's list to a position; the flag picks which of the two scroll calls is used.
public final class ScrollRunnable implements Runnable {
    public final int mode;
    public final Fragment host;
    public final boolean flag;
    public final int position;

    /**
     * Arguments arrive as flag, host, position, mode, an order different from the field
     * declarations, so callers must pass them in exactly this order.
     */
    public ScrollRunnable(boolean flag, Fragment host, int position, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.host = host;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                boolean flag = this.flag;
                // The host must match the mode, otherwise the cast throws ClassCastException when
                // the runnable runs.
                BaseMakeupTabFragment baseMakeupTabFragment = (BaseMakeupTabFragment) this.host;
                int position = this.position;
                // scrollToPosition jumps on the next layout pass, while smoothScrollToPosition
                // animates through the rows in between.
                if (!flag) {
                    ((RecyclerView) baseMakeupTabFragment.getViewBinding().c).scrollToPosition(position);
                    return;
                } else {
                    ((RecyclerView) baseMakeupTabFragment.getViewBinding().c).smoothScrollToPosition(position);
                    return;
                }
            }
            default: {
                boolean flag = this.flag;
                BaseFilterFragment baseFilterFragment = (BaseFilterFragment) this.host;
                int position = this.position;
                if (!flag) {
                    baseFilterFragment.getViewBinding().recyclerView.scrollToPosition(position);
                    return;
                } else {
                    baseFilterFragment.getViewBinding().recyclerView.smoothScrollToPosition(position);
                    return;
                }
            }
        }
    }
}
