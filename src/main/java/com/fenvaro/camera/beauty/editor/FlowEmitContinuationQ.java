/*
 * Stores the paused state of LookMapCollector.emit. When it is resumed, the value is kept in
 * result and emit is called again with this object, which lets the collector continue its
 * suspended step.
 */
package com.fenvaro.camera.beauty.editor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuationQ extends ContinuationImpl
{

    final LookMapCollector collector;
    Object result;
    Object savedValue;
    int label;

    public FlowEmitContinuationQ(LookMapCollector collector, Continuation continuation)
    {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Setting the sign bit marks this emit call as a resumption.
        label |= 0x80000000;
        return collector.emit(null, this);
    }
}
