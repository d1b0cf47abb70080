/*
 * Serves as a flow collector for filter UI state and event streams, finishing each emission at
 * once with Unit.
 */
package com.faceunity.fu_ui.view.filter;

import com.faceunity.fu_ui.view.viewmodels.UiEvent;
import com.faceunity.fu_ui.view.viewmodels.UiState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilterStateCollector implements FlowCollector<Object> {

    /**
     * 0, 1 and 2 expect a UiState; any other value expects a UiEvent.
     */
    public final int kind;

    public FilterStateCollector(int kind) {
        this.kind = kind;
    }

    // Values are only cast; nothing else is done with them.
    @Override
    public final Object emit(Object value, Continuation continuation) {

        switch (kind) {

            case 0: {
                // A value of another type throws ClassCastException back to the emitting flow;
                // null passes every cast.
                final UiState state = (UiState) value;
                return Unit.INSTANCE;
            }

            case 1: {
                final UiState state = (UiState) value;
                return Unit.INSTANCE;
            }

            case 2: {
                final UiState state = (UiState) value;
                return Unit.INSTANCE;
            }

            default: {
                // No branch suspends, so the continuation is never resumed or stored.
                final UiEvent event = (UiEvent) value;
                return Unit.INSTANCE;
            }
        }
    }
}
