/*
 * Holds the paused state of MakeupXmlParser.parseGroups. On resumption the value goes into result,
 * and parseGroups is called again with null arguments and this continuation so it can continue.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MakeupApplyContinuation extends ContinuationImpl
{

    final MakeupXmlParser parser;
    Object result;
    Object savedValue;
    int label;

    public MakeupApplyContinuation(MakeupXmlParser makeupXmlParser, Continuation<? super MakeupApplyContinuation> continuation)
    {
        super((Continuation) continuation);
        parser = makeupXmlParser;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Setting the sign bit separates a resumed call from a first call.
        label |= 0x80000000;
        return parser.parseGroups(null, null, this);
    }
}
