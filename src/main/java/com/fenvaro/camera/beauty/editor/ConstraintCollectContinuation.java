/*
 * Saves the state of WorkStateCollector.emit across a suspension. When the coroutine resumes,
 * invokeSuspend stores the incoming value in result and calls emit again, passing this object as
 * the continuation.
 */
package com.fenvaro.camera.beauty.editor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConstraintCollectContinuation extends ContinuationImpl
{

    final WorkStateCollector collector;
    Object savedValue;
    Object result;
    int label;

    public ConstraintCollectContinuation(WorkStateCollector collector, Continuation continuation)
    {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Setting the top bit of label tells emit that it is being resumed, not called for the
        // first time.
        label |= 0x80000000;
        return collector.emit(null, this);
    }
}
