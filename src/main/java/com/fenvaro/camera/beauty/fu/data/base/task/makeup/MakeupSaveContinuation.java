/*
 * Keeps the paused state of MakeupXmlLoader.parseTasks. On resumption it records the delivered
 * value and calls parseTasks again with null arguments and this continuation, so the loader
 * resumes where it stopped.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MakeupSaveContinuation extends ContinuationImpl
{

    final MakeupXmlLoader loader;
    Object result;
    Object savedValue;
    int label;

    public MakeupSaveContinuation(MakeupXmlLoader makeupXmlLoader, Continuation<? super MakeupSaveContinuation> continuation)
    {
        super((Continuation) continuation);
        loader = makeupXmlLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // The high bit on label marks this re-entry as a resumed call.
        label |= 0x80000000;
        return loader.parseTasks(null, null, this);
    }
}
