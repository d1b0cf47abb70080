/*
 * Holds the suspended state of StickerCategoryEntityMapper.emit. On resume, invokeSuspend records
 * the delivered value, sets label's top bit and re-enters emit with this continuation.
 */
package com.fenvaro.camera.makeup.domain.sticker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link StickerCategoryEntityMapper#emit}的续体方法
 */
public final class StickerEmitContinuation extends ContinuationImpl {

    final StickerCategoryEntityMapper outer;
    Object saved0;

    public StickerEmitContinuation(StickerCategoryEntityMapper collector, Continuation continuation) {
        super(continuation);
        this.outer = collector;
    }

    int label;

    Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        // The value argument is null on re-entry. The result is either emit's outcome or the
        // suspended marker.
        return outer.emit(null, this);
    }
}
