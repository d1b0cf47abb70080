/*
 * Holds the suspended state of MakeupXmlParser.parseMakeupBeans. On resume, invokeSuspend records
 * the delivered value, sets the top bit of label and calls the static parseMakeupBeans again with
 * the parser as receiver argument.
 */
package com.fenvaro.camera.makeup.data.task.makeup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link MakeupXmlParser#parseMakeupBeans}的方法续体
 */
public final class MakeupProcessContinuation extends ContinuationImpl {
    
    final MakeupXmlParser outer;
    Object saved0;
    
    public MakeupProcessContinuation(MakeupXmlParser makeupXmlParser, Continuation<? super MakeupProcessContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = makeupXmlParser;
    }
    
    int label;
    
    Object result;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        // Null, 0 and null stand in for the original arguments. The state from the first call
        // travels only in this object.
        return MakeupXmlParser.parseMakeupBeans(outer, null, 0, null, this);
    }
}
