/*
 * Keeps the suspended state of StickerCategoryMapper.emit. On resumption it records the delivered
 * value and re-enters emit with this same object, so that emit can continue from its saved label.
 */
package com.fenvaro.camera.beauty.editor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuationM extends ContinuationImpl
{

    final StickerCategoryMapper mapper;
    Object result;
    Object savedValue;
    int label;

    public FlowEmitContinuationM(StickerCategoryMapper mapper, Continuation continuation)
    {
        super(continuation);
        this.mapper = mapper;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Setting the high bit flags this call as a resumption of emit.
        label |= 0x80000000;
        return mapper.emit(null, this);
    }
}
