/*
 * Holds the suspended state of XmlTaskParser.parseXml, with four saved slots for values that must
 * survive a suspension. On resume, invokeSuspend records the delivered value, flags label and
 * re-enters parseXml with three null arguments and this object.
 */
package com.fenvaro.camera.makeup.data.task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link XmlTaskParser#parseXml}的续体方法
 */
public final class TaskRunContinuation extends ContinuationImpl {
    
    final XmlTaskParser outer;
    Object saved1;
    Object saved2;
    Object saved3;
    Object saved0;
    
    public TaskRunContinuation(XmlTaskParser xmlTaskParser, Continuation<? super TaskRunContinuation> continuation) {
        // The caller's continuation becomes the completion, resumed when parseXml finishes.
        super((Continuation) continuation);
        this.outer = xmlTaskParser;
    }
    
    int label;
    
    Object result;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return outer.parseXml(null, null, null, this);
    }
}
