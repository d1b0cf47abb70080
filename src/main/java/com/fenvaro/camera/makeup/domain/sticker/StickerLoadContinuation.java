/*
 * Holds the suspended state of StickerBeanDataSource.findStickerByBundleName. On resume,
 * invokeSuspend keeps the delivered value in result, sets the top bit of label and re-enters the
 * lookup with a null name and this object.
 */
package com.fenvaro.camera.makeup.domain.sticker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 用于对应{@link StickerBeanDataSource#findStickerByBundleName}的续体方法
 */
public final class StickerLoadContinuation extends ContinuationImpl {
    
    final StickerBeanDataSource outer;
    Object saved0;
    
    public StickerLoadContinuation(StickerBeanDataSource stickerBeanDataSource, Continuation<? super StickerLoadContinuation> continuation) {
        // The cast drops the generic bound. The caller's continuation is resumed with the lookup's
        // final result.
        super((Continuation) continuation);
        this.outer = stickerBeanDataSource;
    }
    
    int label;
    
    Object result;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return outer.findStickerByBundleName(null, this);
    }
}
