/*
 * Carries the suspended state of the static MakeupXmlLoader.loadTasks. When resumed, it stores the
 * value and calls loadTasks again with the saved loader, placeholder arguments and this
 * continuation.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MakeupBindContinuation extends ContinuationImpl
{

    final MakeupXmlLoader loader;
    Object result;
    Object savedValue;
    int label;

    public MakeupBindContinuation(MakeupXmlLoader makeupXmlLoader, Continuation<? super MakeupBindContinuation> continuation)
    {
        super((Continuation) continuation);
        loader = makeupXmlLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // The high bit on label tells loadTasks that it is resuming.
        label |= 0x80000000;
        return MakeupXmlLoader.loadTasks(loader, null, 0, null, this);
    }
}
