/*
 * Flow collector that pushes emitted values into a BaseStickerFragment's sticker list: kind 0
 * treats each value as the new list, and any other kind treats it as the selected Effect. It never
 * suspends and returns Unit for every value.
 */
package com.faceunity.fu_ui.view.sticker;

import effect.Effect;
import app.makeup.ui.StickerListAdapter;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class StickerListCollector implements FlowCollector {
    public final int kind;
    public final BaseStickerFragment owner;

    public StickerListCollector(BaseStickerFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        // Values are cast unchecked, so an emission of the wrong type for this kind throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                List list = (List) o;
                BaseStickerFragment fragment = this.owner;
                StickerListAdapter adapter = fragment.adapter;
                // With no adapter yet the list is dropped, not queued.
                if (adapter != null) {
                    adapter.submitList(list, new androidx.media3.transformer.MultiRunnable(fragment, 26));
                }
                return Unit.INSTANCE;
            }
            default: {
                Effect effect = (Effect) o;
                BaseStickerFragment fragment = this.owner;
                // The effect is stored before the adapter check, so it is kept even when no
                // adapter exists yet.
                fragment.imageLoader = effect;
                StickerListAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    adapter.selectByName(effect);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
