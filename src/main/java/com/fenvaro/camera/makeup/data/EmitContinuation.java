/*
 * Carries the suspended state of ValidatingCollector.emit between resumes. When the coroutine
 * resumes, ContinuationImpl calls invokeSuspend, which stores the delivered value, sets the top
 * bit of label and re-enters emit with this object in place of a fresh continuation.
 */
package com.fenvaro.camera.makeup.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link ValidatingCollector#emit}的续体方法
 */
public final class EmitContinuation extends ContinuationImpl {
    
    final ValidatingCollector outer;
    Object saved0;
    
    public EmitContinuation(ValidatingCollector collector, Continuation continuation) {
        super(continuation);
        this.outer = collector;
    }
    
    int label;
    
    Object result;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        // The value argument is null on re-entry.
        return outer.emit(null, this);
    }
}
