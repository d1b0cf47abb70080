/*
 * Holds the suspended state of XmlLookDataSource.loadLooksFromXml. On resume, invokeSuspend stores
 * the delivered value, sets the top bit of label and re-enters loadLooksFromXml with this object.
 */
package com.fenvaro.camera.makeup.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link XmlLookDataSource#loadLooksFromXml}的续体方法
 */
public final class LoadContinuation extends ContinuationImpl {
    
    final XmlLookDataSource outer;
    
    public LoadContinuation(XmlLookDataSource dataSource, Continuation<? super LoadContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = dataSource;
    }
    
    int label;
    
    Object result;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        // Returns either the method's final result or the library's COROUTINE_SUSPENDED marker
        // when it suspends again.
        return outer.loadLooksFromXml(this);
    }
}
