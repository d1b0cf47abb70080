/*
 * Holds the suspended state of MakeupXmlParser.parseMakeupClasses. On resume, invokeSuspend
 * records the delivered value, flags label's top bit and re-enters parseMakeupClasses with two
 * null arguments and this object.
 */
package com.fenvaro.camera.makeup.data.task.makeup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link MakeupXmlParser#parseMakeupClasses}的方法续体
 */
public final class MakeupRunContinuation extends ContinuationImpl {
    
    final MakeupXmlParser outer;
    Object saved0;
    
    public MakeupRunContinuation(MakeupXmlParser makeupXmlParser, Continuation<? super MakeupRunContinuation> continuation) {
        // The caller's continuation is the completion, resumed with the method's final result.
        super((Continuation) continuation);
        this.outer = makeupXmlParser;
    }
    
    int label;
    
    Object result;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return outer.parseMakeupClasses(null, null, this);
    }
}
