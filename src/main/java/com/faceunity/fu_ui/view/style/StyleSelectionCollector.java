/*
 * Collects selection updates for a BaseStyleFragment: kind 0 takes a list position, and any other
 * kind treats each emission as a signal to resync the list view model from the main view model's
 * current state.
 */
package com.faceunity.fu_ui.view.style;


public final class StyleSelectionCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final BaseStyleFragment owner;

    public StyleSelectionCollector(BaseStyleFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, kotlin.coroutines.Continuation continuation) {
        switch (kind) {
            case 0: {
                int intValue = ((Number) o).intValue();
                BaseStyleFragment fragment = this.owner;
                fragment.lazyHelper.setSelectedPosition(intValue);
                // -1 still reaches setSelectedPosition but skips the listener; e.g. 3 selects
                // position 3 and fires onItemSelected.
                if (intValue != -1) {
                    fragment.listeners.onItemSelected();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ((Number) o).longValue();
                BaseStyleFragment fragment = this.owner;
                // The selection comes from the main view model's current selectedId, not from the
                // emitted number.
                fragment.getListViewModel().updateSelection(fragment.getMainViewModel().getCurrentState().value.selectedId);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
