/*
 * Saves the suspension state of MakeupXmlParser.parseCombinations. invokeSuspend keeps the resume
 * value in result and re-enters parseCombinations with null arguments and this object, so the
 * parse can resume.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MakeupLoadContinuation extends ContinuationImpl
{

    final MakeupXmlParser parser;
    Object result;
    Object savedValue;
    int label;

    public MakeupLoadContinuation(MakeupXmlParser makeupXmlParser, Continuation<? super MakeupLoadContinuation> continuation)
    {
        super((Continuation) continuation);
        parser = makeupXmlParser;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Setting this bit marks the call as a resumption of parseCombinations.
        label |= 0x80000000;
        return parser.parseCombinations(null, null, null, this);
    }
}
