/*
 * Feeds flow emissions into a FilterListFragment's adapters, by mode: an item list replaces the
 * bottom adapter's contents, a numeric emission redraws the bottom adapter's selected row, and a
 * boolean sets the top clear adapter's enabled flag. Every emit completes without suspending and
 * returns Unit.
 */
package com.fenvaro.camera.makeup.cam.subfragments;

import java.util.List;

import app.makeup.adapter.ClearItemAdapter;
import adapter.MakeupAdapter;

public final class ListValueCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final FilterListFragment owner;

    public ListValueCollector(FilterListFragment filterListFragment, int i) {
        this.mode = i;
        this.owner = filterListFragment;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        // Mode and emitted type must agree; a list, number or boolean of the wrong kind fails with
        // ClassCastException.
        switch (this.mode) {
            case 0: {
                List list = (List) obj;
                FilterListFragment filterListFragment = this.owner;
                MakeupAdapter bottomAdapter = filterListFragment.getBottomAdapter();
                bottomAdapter.submitList(list, new androidx.media3.exoplayer.TaskRunnable(8, filterListFragment, list));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ((Number) obj).longValue();
                MakeupAdapter bottomAdapter = this.owner.getBottomAdapter();
                // Whatever number arrives, the row rebound is the one selected at that moment.
                int position = bottomAdapter.selectedPosition;
                bottomAdapter.notifyItemChanged(position);
                return kotlin.Unit.INSTANCE;
            }
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ClearItemAdapter effectPanel = this.owner.topAdapter.getValue();
                effectPanel.enabled = booleanValue;
                // Only row 0 is redrawn after the flag changes.
                effectPanel.notifyItemRangeChanged(0, 1);
                return kotlin.Unit.INSTANCE;
        }
    }
}
