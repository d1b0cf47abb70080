package com.fenvaro.camera.makeup.cam.subfragments.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import s7.StyleBinding;

/**
 * Layout listener that runs once and then acts on target; mode 0 expects a MakeupSlideControlView
 * and any other mode expects a StyleBinding, else the cast throws.
 */
public final class LayoutScrollListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final int position;
    public final Object target;

    public LayoutScrollListener(Object target, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0:
                // Removing itself first keeps this a one-shot, so the layout caused by scrollBy
                // does not call back in.
                view.removeOnLayoutChangeListener(this);
                MakeupSlideControlView makeupSlideControlView = (MakeupSlideControlView) this.target;
                RecyclerView.ViewHolder viewHolder = makeupSlideControlView.binding.recyclerView
                        .findViewHolderForAdapterPosition(this.position);
                // If no holder exists for the position, nothing scrolls and, with the listener
                // already removed, nothing retries.
                if (viewHolder != null) {
                    // Scroll by the snap distance so the item at the position settles in place
                    int[] distance = makeupSlideControlView.snapHelper
                            .calculateDistanceToFinalSnap(makeupSlideControlView.layoutManager, viewHolder.itemView);
                    makeupSlideControlView.binding.recyclerView
                            .scrollBy(
                                    distance[0],
                                    distance[1]
                            );
                    return;
                }
                return;
            default:
                // Any mode other than 0 lands here, so position goes to the StyleBinding path.
                view.removeOnLayoutChangeListener(this);
                ((StyleBinding) this.target).recyclerView.smoothScrollToPosition(
                        this.position
                );
                return;
        }
    }
}
