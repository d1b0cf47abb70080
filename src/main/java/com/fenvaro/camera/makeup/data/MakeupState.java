package com.fenvaro.camera.makeup.data;

import com.fenvaro.camera.makeup.data.source.common.ContextHolder;
import kotlinx.coroutines.flow.W_2;
import kotlinx.coroutines.flow.d0_2;
import kotlinx.coroutines.flow.k_2;

/**
 * 美妆状态持有者
 */
public final class MakeupState {
    
    public final W_2 state;
    
    public final d0_2 mutableState;
    
    public final ContextHolder source;
    
    public MakeupState(ContextHolder source) {
        this.source = source;
        mutableState = k_2.a();
        // state wraps this same mutableState object, so mutableState must be created before it.
        state = new W_2(mutableState);
    }
}
