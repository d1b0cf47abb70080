/*
 * Keeps a ContextHolder next to a hot shared flow. Values are pushed through mutableState and read
 * through state.
 */
package com.fenvaro.camera.makeup.data;

import com.fenvaro.camera.makeup.data.source.common.ContextHolder;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * 美妆状态持有者
 */
public final class MakeupState {
    
    public final SharedFlow state;
    
    public final MutableSharedFlow mutableState;
    
    public final ContextHolder source;
    
    public MakeupState(ContextHolder source) {
        this.source = source;
        // Replay 0 and extra buffer 0 mean emit suspends until every current collector takes the
        // value. Late collectors see nothing earlier, and with no collectors the value is dropped.
        mutableState = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        // A read-only view over the same flow, so holders of state cannot emit.
        state = FlowKt.asSharedFlow(mutableState);
    }
}
