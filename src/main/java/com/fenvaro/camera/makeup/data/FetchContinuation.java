/*
 * Holds the suspended state of LookDaoDataSource.loadMakeup. A resume reaches invokeSuspend, which
 * keeps the delivered value in result, flags label and calls loadMakeup again with this object.
 */
package com.fenvaro.camera.makeup.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link LookDaoDataSource#loadMakeup}的续体方法
 */
public final class FetchContinuation extends ContinuationImpl {
    
    final LookDaoDataSource outer;
    
    public FetchContinuation(LookDaoDataSource dataSource, Continuation<? super FetchContinuation> continuation) {
        // The cast drops the generic bound. The caller's continuation becomes the completion,
        // resumed with loadMakeup's final result.
        super((Continuation) continuation);
        this.outer = dataSource;
    }
    
    int label;
    
    Object result;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return outer.loadMakeup(this);
    }
}
