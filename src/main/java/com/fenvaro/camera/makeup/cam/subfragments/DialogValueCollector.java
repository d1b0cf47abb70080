/*
 * Pushes flow emissions into a MakeupSubFragment's adapters, one collector per mode: an item list
 * replaces the effect adapter's contents, a numeric emission redraws its selected row, and a
 * boolean sets the clear adapter's enabled flag. Each emit returns Unit at once without
 * suspending.
 */
package com.fenvaro.camera.makeup.cam.subfragments;

import java.util.List;

import app.makeup.adapter.ClearItemAdapter;
import adapter.MakeupAdapter;

public final class DialogValueCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final MakeupSubFragment owner;

    public DialogValueCollector(MakeupSubFragment makeupSubFragment, int i) {
        this.mode = i;
        this.owner = makeupSubFragment;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        // The emitted value's type must match the mode; a list, number or boolean of the wrong
        // kind fails with ClassCastException at the cast.
        switch (this.mode) {
            case 0: {
                List list = (List) obj;
                MakeupSubFragment makeupSubFragment = this.owner;
                MakeupAdapter effectAdapter = makeupSubFragment.getEffectAdapter();
                effectAdapter.submitList(list, new androidx.media3.exoplayer.TaskRunnable(9, makeupSubFragment, list));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ((Number) obj).longValue();
                MakeupAdapter effectAdapter = this.owner.getEffectAdapter();
                // Whatever number arrives, the row rebound is the one selected at that moment.
                int position = effectAdapter.selectedPosition;
                effectAdapter.notifyItemChanged(position);
                return kotlin.Unit.INSTANCE;
            }
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ClearItemAdapter effectPanel = this.owner.filterAdapter.getValue();
                effectPanel.enabled = booleanValue;
                // Only row 0 is redrawn after the flag changes; other rows keep their current
                // binding.
                effectPanel.notifyItemRangeChanged(0, 1);
                return kotlin.Unit.INSTANCE;
        }
    }
}
