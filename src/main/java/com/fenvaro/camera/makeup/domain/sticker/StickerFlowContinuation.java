/*
 * Holds the suspended state of ContextualStickerMapper.emit. A resume runs invokeSuspend, which
 * stores the delivered value, sets the top bit of label and calls emit again with a null value and
 * this object.
 */
package com.fenvaro.camera.makeup.domain.sticker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link ContextualStickerMapper#emit}的续体方法
 */
public final class StickerFlowContinuation extends ContinuationImpl {

    final ContextualStickerMapper outer;
    Object saved0;

    public StickerFlowContinuation(ContextualStickerMapper collector, Continuation continuation) {
        super(continuation);
        this.outer = collector;
    }

    int label;

    Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return outer.emit(null, this);
    }
}
