/*
 * Saves emit's three object locals, its step label and the value it resumes with, so
 * MakeupDownloadStateCollector.emit can continue after a suspension.
 */
package com.faceunity.fu_ui.view.style;

// Continuation state for the suspending emit of MakeupDownloadStateCollector
public final class StyleEmitContinuation extends uc.c_2 {

    Object L$0;

    Object L$1;

    Object L$2;

    int label;

    Object result;

    final MakeupDownloadStateCollector this$0;

    public StyleEmitContinuation(MakeupDownloadStateCollector collector, tc.d_2 continuation) {
        super(continuation);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags re-entry before emit runs again with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
