/*
 * Keeps the locals and resume value of a suspended emit call so that the owning filter can
 * continue from where it paused.
 */
package com.faceunity.fu_ui.view;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of NonEmptyMapFilter.emit; the high bit of label marks a resumed call.
public final class NonEmptyMapEmitContinuation extends ContinuationImpl {

    final NonEmptyMapFilter owner;
    Object result;
    int label;
    Object savedValue0;
    Object savedValue1;

    public NonEmptyMapEmitContinuation(NonEmptyMapFilter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters emit with a null value, so the resumed call reads its state from this object
        // instead.
        return owner.emit(null, this);
    }
}
