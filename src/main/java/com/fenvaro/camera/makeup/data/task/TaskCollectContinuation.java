/*
 * Holds the suspended state of MakeupLookLoader.parseLooks. On resume, invokeSuspend records the
 * delivered value, sets the top bit of label and calls parseLooks again with null for both
 * arguments and this object as continuation.
 */
package com.fenvaro.camera.makeup.data.task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link MakeupLookLoader#parseLooks}的续体方法
 */
public final class TaskCollectContinuation extends ContinuationImpl {
    
    final MakeupLookLoader outer;
    Object saved0;
    
    public TaskCollectContinuation(MakeupLookLoader makeupLookLoader, Continuation<? super TaskCollectContinuation> continuation) {
        // The caller's continuation is kept as the completion and is resumed with parseLooks's
        // final result.
        super((Continuation) continuation);
        this.outer = makeupLookLoader;
    }
    
    int label;
    
    Object result;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return outer.parseLooks(null, null, this);
    }
}
