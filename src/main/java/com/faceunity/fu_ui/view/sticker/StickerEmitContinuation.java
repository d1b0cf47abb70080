/*
 * Coroutine continuation for a suspended StickerCategoryBuilder.emit call: on resumption it stores
 * the value, flags label and re-enters emit with itself.
 */
package com.faceunity.fu_ui.view.sticker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StickerEmitContinuation extends ContinuationImpl {
    Object L$0;
    int label;
    /**
     * Receives the value passed to invokeSuspend before emit is entered again.
     */
    Object result;
    final StickerCategoryBuilder this$0;

    public StickerEmitContinuation(StickerCategoryBuilder builder, Continuation continuation) {
        super(continuation);
        this.this$0 = builder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption of the suspended emit.
        this.label |= 0x80000000;
        return this.this$0.emit(null, this);
    }
}
