/*
 * Holds the suspended state of MakeupLookLoader.loadLooks. On resume, invokeSuspend records the
 * delivered value, sets label's top bit and re-enters loadLooks with this object.
 */
package com.fenvaro.camera.makeup.data.task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link MakeupLookLoader#loadLooks}的续体方法
 */
public final class TaskProcessContinuation extends ContinuationImpl {
    
    final MakeupLookLoader outer;
    Object saved0;
    
    public TaskProcessContinuation(MakeupLookLoader makeupLookLoader, Continuation<? super TaskProcessContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = makeupLookLoader;
    }
    
    int label;
    
    Object result;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        // loadLooks is static and takes the loader as its first argument. The other arguments are
        // passed as null, 0 and null, so nothing from the first call comes through them.
        return MakeupLookLoader.loadLooks(outer, null, 0, null, this);
    }
}
