/*
 * Holds the suspended state of StickerMapper.emit. When resumed, invokeSuspend records the
 * delivered value, sets label's top bit and calls emit again with a null value and this object as
 * continuation.
 */
package com.fenvaro.camera.makeup.domain.sticker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link StickerMapper#emit}的续体方法
 */
public final class StickerSaveContinuation extends ContinuationImpl {

    final StickerMapper outer;
    Object saved0;

    public StickerSaveContinuation(StickerMapper collector, Continuation continuation) {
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
