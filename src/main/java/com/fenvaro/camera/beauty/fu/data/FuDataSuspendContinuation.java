package com.fenvaro.camera.beauty.fu.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FuDataSuspendContinuation extends ContinuationImpl
{

    final MakeupRepository repository;
    Object result;
    int label;

    public FuDataSuspendContinuation(MakeupRepository repository, Continuation<? super FuDataSuspendContinuation> continuation)
    {
        super((Continuation) continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // The high bit on label marks a resumption, so getMaxCustomId receives this object and can
        // tell it apart from a first call.
        label |= 0x80000000;
        return repository.getMaxCustomId(this);
    }
}
