/*
 * Saves the state of BaseXmlParser.parseXml across suspensions, with four slots for its saved
 * arguments. When resumed, it records the value and re-enters parseXml with null arguments and
 * this continuation, so the parser can restore its state from these fields.
 */
package com.fenvaro.camera.beauty.fu.data.base;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelSendContinuation extends ContinuationImpl
{

    final BaseXmlParser parser;
    Object result;
    Object savedArg0;
    Object savedArg1;
    Object savedArg2;
    Object savedArg3;
    int label;

    public ChannelSendContinuation(BaseXmlParser baseXmlParser, Continuation<? super ChannelSendContinuation> continuation)
    {
        super((Continuation) continuation);
        parser = baseXmlParser;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // The high bit on label marks this as a resumption of parseXml.
        label |= 0x80000000;
        return parser.parseXml(null, null, null, this);
    }
}
